/*
 * Shows a full-screen banner page whose only control is a close icon.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.res.LayoutIds;
import app.res.IdIds;

import base.BaseFullScreenDialog;

public class BannerFragment extends BaseFullScreenDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(LayoutIds.fragment_banner,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // The top bar is looked up and passed to the base class's adjustTopView before the close
        // icon is wired.
        adjustTopView(true, view.findViewById(IdIds.top_bar));

        view.findViewById(IdIds.iv_close).setOnClickListener(this::onCloseClicked);
    }

    /**
     * Closes through the base class's close rather than dismissing directly.
     */
    private void onCloseClicked(View view) {
        close();
    }
}
