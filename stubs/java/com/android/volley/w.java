// Stand-in for a class of a Volley extension that no registry serves: a download's progress listener.
package com.android.volley;

public interface w {
    void a(long transferredBytes, long totalSize);
}
