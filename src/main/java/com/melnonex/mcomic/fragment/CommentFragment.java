/*
 * Hosts a web view that callers fill by passing a comments address to loadComments. loadComments
 * only works after onCreateView has set wvComment.
 */
package com.melnonex.mcomic.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnonex.mcomic.R;

/**
 * The comments tab: a web view of the comic's comments page.
 */
public class CommentFragment extends Fragment {

    public SwipeRefreshLayout swipeRefreshLayout;
    public WebView wvComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        wvComment = (WebView) rootView.findViewById(R.id.wvComment);
        // JavaScript is switched on so script-built comment pages render. A plain WebViewClient
        // keeps followed links inside this view instead of handing them to a browser.
        wvComment.getSettings().setJavaScriptEnabled(true);
        wvComment.setWebViewClient(new WebViewClient());
        return rootView;
    }

    public void loadComments(String url) {
        wvComment.loadUrl(url);
    }
}
