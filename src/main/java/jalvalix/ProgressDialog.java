/*
 * Wraps a SplashDialog as a DialogFragment's dialog, so MainActivity can show it through its
 * fragment manager, and forwards progress, colour, tip and dismissal calls to it. mSplashDialog is
 * set only in onCreateDialog, so these forwarders need the fragment to have created its dialog
 * first.
 */
package jalvalix;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProgressDialog extends DialogFragment {
    private SplashDialog mSplashDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Shown at creation and returned so the fragment owns it as its dialog.
        mSplashDialog = new SplashDialog(getActivity());
        mSplashDialog.showSplash();
        return mSplashDialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment's onResume follows onCreateDialog, so the splash exists here.
        mSplashDialog.hideDialogBar();
    }



    public void setPercent(int percent){mSplashDialog.setPercent(percent);
    }

    public void dismissSplash(){
        mSplashDialog.dismissSplash();
    }

    public void setFontColor(int color){mSplashDialog.setFontColor(color);}


    public void setTips(String[] tips){mSplashDialog.setTips(tips);}

    public void setBackgroundColor(int color){
        mSplashDialog.setBackgroundColor(color);
    }


    public void showTextInfo(boolean show){mSplashDialog.showTextInfo(show);}

    public void showTipStr(String str){mSplashDialog.showTipStr(str);}
}
