/*
 * A button whose own click handler first calls an optional outside listener, then passes the
 * stored auth listener to a handler built from the stored auth info. The handler is built on the
 * first click after setWeiboAuthInfo and is kept afterwards; without auth info, each click only
 * logs a message. The host must pass its activity results to onActivityResult, which forwards them
 * to the handler once it exists.
 */
package me.welrenex.lp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.sina.weibo.sdk.a.a_2;

/**
 * A button that starts Weibo single sign-on when tapped. Auth info must be supplied through
 * setWeiboAuthInfo first.
 */
public class LoginButton extends Button implements
        View.OnClickListener {

    private Context context;
    /**
     * Outside listeners go here because the button registers itself with setOnClickListener;
     * calling that from outside would replace onClick.
     */
    private View.OnClickListener externalClickListener;
    private a_2 authInfo;

    private com.sina.weibo.sdk.a.a.a ssoHandler;
    private com.sina.weibo.sdk.a.c authListener;

    public LoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginButton(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        this.context = context;
        setOnClickListener(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    public void setWeiboAuthInfo(a_2 authInfo, com.sina.weibo.sdk.a.c listener) {
        this.authInfo = authInfo;

        this.authListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (externalClickListener != null) {
            externalClickListener.onClick(v);
        }

        if (ssoHandler == null && authInfo != null) {
            // Casts the construction context to Activity, so a button built with another context
            // type throws on the first click; later setWeiboAuthInfo calls do not rebuild this
            // handler.
            ssoHandler = new com.sina.weibo.sdk.a.a.a((Activity) context, authInfo);
        }

        if (ssoHandler != null) {
            ssoHandler.a(authListener);
        } else {
            com.sina.weibo.sdk.c.f.c("LoginButton", "Please setWeiboAuthInfo(...) for first");
        }
    }

    public void setExternalOnClickListener(View.OnClickListener l) {
        externalClickListener = l;
    }

}
