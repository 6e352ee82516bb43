// Stand-in for a class of a Volley extension that no registry serves: one text part of a multipart request.
package com.android.volley.d;

public class d {

    final String contentType;
    final String value;

    public d(String contentType, String value) {
        this.contentType = contentType;
        this.value = value;
    }
}
