/*
 * Shows a blocking download progress popup whose description is a format string filled with the
 * current progress. onViewCreated finds the views and the localized text, then draws progress 0.
 * updateProgress and setTitle write to those views, so they work only after the content view has
 * been created. Back press and outside taps are disabled, so the host must dismiss the popup
 * itself.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;

import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

public class DownFileDialog extends BasePopupWindow {
    private final Context context;
    private AppCompatTextView tv_title, tv_des;
    private ProgressBar pb_press;


    public DownFileDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(createPopupById(R.layout.dialog_down_file));

    }

    private String mDes;

    @Override
    public void onViewCreated(@NonNull View contentView) {

        super.onViewCreated(contentView);

        setBlurBackgroundEnable(true);


        tv_title = contentView.findViewById(R.id.tv_title);
        tv_des = contentView.findViewById(R.id.tv_des);
        pb_press = contentView.findViewById(R.id.pb_press);
        // The text comes from the App override for the key, with the string resource as the
        // fallback. If the result is still empty, the resource is read again through the stored
        // context.
        mDes = getResString(R.string.please_wait, "please_wait");
        if (TextUtils.isEmpty(mDes)) {
            mDes = context.getString(R.string.please_wait);
        }
        updateProgress(0);
        setBackPressEnable(false);
        setOutSideDismiss(false);

        setViewText();

    }

    /**
     * Sets the bar and formats mDes with the value. For example, 40 fills the bar to 40 and
     * replaces an integer placeholder in the text with 40. A format string without a placeholder
     * is shown unchanged.
     */
    public void updateProgress(int progress) {
        pb_press.setProgress(progress);
        tv_des.setText(String.format(Locale.CHINA, mDes, progress));
    }

    private String getViewTextOrNull(String propertyName) {
        App app = App.Companion.getInstance();
        if (app != null) {
            return app.getViewTextOrNull(propertyName);
        } else {
            return null;

        }

    }

    /**
     * Uses the App text for methodName when it is non-empty, and otherwise the resource for id. An
     * absent App instance also leads to the resource.
     */
    private String getResString(int id, String methodName) {
        String viewTextOrNull = getViewTextOrNull(methodName);
        if (TextUtils.isEmpty(viewTextOrNull)) {
            return getContext().getString(id);
        }
        return viewTextOrNull;
    }

    /**
     * The title is set only when the lookup gives non-empty text, so otherwise the layout's title
     * stays.
     */
    private void setViewText() {
        String title = getResString(R.string.download_profile, "download_profile");
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.LEFT)
                        .to(Direction.RIGHT))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig()
                        .from(Direction.RIGHT)
                        .to(Direction.LEFT))
                .toDismiss();
    }
}
