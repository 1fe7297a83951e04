/*
 * Shows a popup list with one checked row in one of three modes: theme, export action or language.
 * The constructor picks the mode. onViewCreated builds the rows, restores the stored index from
 * SPUtils and marks it through changeSelectType. Tapping a row only moves the check mark. OK
 * commits the index: in theme mode it is saved and AppCompat night mode is switched; in language
 * mode it is saved and passed to OnLanguageChangeListener; in export mode it is only passed to the
 * listener. In every mode row 0 is the follow-system entry, so index 0 always means that row.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.Lang;
import com.dallatro.easysetnew.data.LanguageBean;
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

public class LanguageSelectDialog extends BasePopupWindow {
    /**
     * Created when the dialog object is created, so changeSelectType can read its item count
     * whenever it runs.
     */
    private final LanguageSelectAdapter mAdapter = new LanguageSelectAdapter();
    /**
     * True only when the int constructor gets 1. It swaps in the save and share rows, and the
     * choice is not written to SPUtils.
     */
    private boolean mIsExport = false;
    private boolean mIsSelectTheme;
    /**
     * Position of the checked row. It may hold a stored value outside the row range;
     * changeSelectType then marks nothing, but OK still reports that value.
     */
    private int mSelectType;
    private OnLanguageChangeListener languageChangeListener;
    /**
     * Names shown after the follow-system row. If null or empty, the built-in seven names are used
     * instead.
     */
    private List<Lang> mLanguageList;

    /**
     * Each constructor sets its mode field before setContentView, because onViewCreated reads
     * those fields to choose the rows.
     */
    public LanguageSelectDialog(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.dialog_language_select));
    }

    /**
     * Only type 1 selects export mode; any other value gives the language list.
     */
    public LanguageSelectDialog(Context context, int type) {
        super(context);
        mIsExport = (type == 1);
        setContentView(createPopupById(R.layout.dialog_language_select));
    }

    public LanguageSelectDialog(Context context, List<Lang> list) {
        super(context);
        mLanguageList = list;
        setContentView(createPopupById(R.layout.dialog_language_select));
    }

    public LanguageSelectDialog(Context context, boolean isSelectTheme) {
        super(context);
        mIsSelectTheme = isSelectTheme;
        setContentView(createPopupById(R.layout.dialog_language_select));
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        RecyclerView rv_view = contentView.findViewById(R.id.rv_view);
        rv_view.addItemDecoration(new SpacesItemDecoration(getContext(), 1, 0).setParam(R.color.transparent, 3, 12, 12));
        rv_view.setAdapter(mAdapter);

        // Row 0 is added first in every branch, so every other entry is shifted down by one
        // position.
        List<LanguageBean> list = new ArrayList<>();
        list.add(new LanguageBean(getContext().getString(R.string.follow_system)));
        if (mIsSelectTheme) {
            list.add(new LanguageBean(getContext().getString(R.string.dark_mode)));
            list.add(new LanguageBean(getContext().getString(R.string.light_mode)));
        } else {
            if (mIsExport) {
                list.add(new LanguageBean(getContext().getString(R.string.save_to_phone)));
                list.add(new LanguageBean(getContext().getString(R.string.share)));
            } else {
                // Row p shows mLanguageList.get(p - 1). For example, a list of [a, b] gives rows
                // follow-system, a, b, and picking b yields index 2.
                if (mLanguageList != null && !mLanguageList.isEmpty()) {
                    mLanguageList.forEach(item -> list.add(new LanguageBean(item.name)));
                } else {
                    list.add(new LanguageBean("简体中文"));
                    list.add(new LanguageBean("English"));
                    list.add(new LanguageBean("Dansk"));
                    list.add(new LanguageBean("Deutsch"));
                    list.add(new LanguageBean("Français"));
                    list.add(new LanguageBean("Italiano"));
                    list.add(new LanguageBean("Español"));
                }
            }
        }
        mAdapter.setList(list);
        // A tap only moves the check mark; nothing is saved or reported until OK is pressed.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            changeSelectType(position);
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        contentView.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dismiss();
            if (mIsSelectTheme) {
                // Index 1 means dark and 2 means light. Any other value, including 0 or an
                // out-of-range number, falls through to follow-system.
                SPUtils.getInstance().put("key_theme_select", mSelectType);
                if (mSelectType == 1) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else if (mSelectType == 2) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }
            } else {
                // In export mode the choice is not stored, so each opening starts again at row 0
                // (see the restore below).
                if (!mIsExport) {
                    SPUtils.getInstance().put("key_language_select", mSelectType);
                }
                if (languageChangeListener != null) {
                    languageChangeListener.onChange(mSelectType);
                }
            }
        });
        // This restore runs after setList, so changeSelectType checks the stored index against the
        // real row count.
        if (mIsSelectTheme) {
            mSelectType = SPUtils.getInstance().getInt("key_theme_select", 0);
        } else {
            mSelectType = mIsExport ? 0 : SPUtils.getInstance().getInt("key_language_select", 0);
        }
        changeSelectType(mSelectType);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.IDLE)
                        .to(Direction.BOTTOM))
                .toDismiss();
    }

    /**
     * Clears the old row, then marks the new one. Each step runs only when its index is in [0,
     * itemCount), and only those two rows are refreshed. Example with 4 rows, going from 2 to 5:
     * row 2 is cleared, mSelectType becomes 5, and no row is checked.
     */
    private void changeSelectType(int type) {
        int len = mAdapter.getItemCount();
        if (mSelectType >= 0 && mSelectType < len) {
            mAdapter.getItem(mSelectType).isSelect = false;
            mAdapter.notifyItemChanged(mSelectType);
        }
        mSelectType = type;

        if (mSelectType >= 0 && mSelectType < len) {
            mAdapter.getItem(mSelectType).isSelect = true;
            mAdapter.notifyItemChanged(mSelectType);
        }
    }

    public void setLanguageChangeListener(OnLanguageChangeListener languageChangeListener) {
        this.languageChangeListener = languageChangeListener;
    }

    public interface OnLanguageChangeListener {
        void onChange(int language);
    }

    /**
     * Binds each LanguageBean to a row. iv_right shows only when the bean's isSelect is true.
     */
    public static class LanguageSelectAdapter extends BaseQuickAdapter<LanguageBean, BaseViewHolder> {

        public LanguageSelectAdapter() {
            super(R.layout.list_item_language_select);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder vh, LanguageBean item) {
            vh.setText(R.id.tv_name, item.name);
            vh.setVisible(R.id.iv_right, item.isSelect);
        }
    }
}
