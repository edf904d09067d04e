/*
 * Shows a document screen by inflating fragment_document_nav through the inherited toolbar-aware
 * inflation and handing the root to a DocumentNavPresenter built with this fragment and navDoc;
 * reload requests are ignored.
 */
package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.navdoc.DocumentNavDoc;
import com.prirero.copaa17.R;

import o.DocumentNavPresenter;

public class DocumentNavFragment extends NavFragment<DocumentNavDoc, DocumentNavPresenter> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflateFragmentView(inflater, container, R.layout.fragment_document_nav);
        // navView is replaced on each view creation.
        navView = new DocumentNavPresenter(this, navDoc, rootView);

        return navView.getRootView();
    }

    @Override
    protected void onReloadTriggered() {
        // no reloads on documents
    }
}
