/*
 * Shows a bottom popup where the user picks a key icon from a sectioned grid, or chooses a local
 * picture instead. onViewCreated builds one flat list of section headers and icon entries through
 * addList, hands it to the adapter, and records the tapped position in mLastSelectIndex. The OK
 * button reports that entry's imgIndex through OnSelectListener, and the local-picture button
 * reports onSelectLocal. Every visible label comes from getPic, which prefers text supplied by the
 * App instance for a key and falls back to the string resource. If no listener is set, both
 * buttons only dismiss the popup.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.Dali2KeyChildBean;
import com.dallatro.easysetnew.databinding.DialogDali2KeySelectPicBinding;
import com.dallatro.easysetnew.ui.dali.Dali2KeySelectPicNewAdapter;
import com.dallatro.easysetnew.utils.recycleview.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.TranslationConfig;

/**
 * 按键图片选择弹框
 */
public class Dali2KeySelectPicDialog extends BasePopupWindow {
    /**
     * Inflated in the constructor, so it already exists when onViewCreated wires up the views.
     */
    private final DialogDali2KeySelectPicBinding binding;
    /**
     * Assigned near the end of onViewCreated. The OK handler reads it only when clicked, which
     * happens after setup has finished.
     */
    private Dali2KeySelectPicNewAdapter mAdapter;
    /**
     * Position in mList of the current choice, headers included. It starts at 0, which is always
     * the first section header, so pressing OK before tapping an icon sends no callback.
     */
    private int mLastSelectIndex = 0;
    /**
     * Each addList call appends one header entry and then one entry per icon, so positions follow
     * the order of the addList calls.
     */
    private final List<Dali2KeyChildBean> mList = new ArrayList<>();

    /**
     * The content view is set here, so onViewCreated can rely on the binding being inflated.
     */
    public Dali2KeySelectPicDialog(Activity act) {
        super(act);
        binding = DialogDali2KeySelectPicBinding.inflate(act.getLayoutInflater());
        setContentView(binding.getRoot());
    }


    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);

        // Anchors the popup to the bottom and caps its height at 73% of the screen. For example,
        // on a 2400 px tall screen the cast gives a maximum of 1752 px.
        setPopupGravity(Gravity.BOTTOM);
        setMaxHeight((int) (ScreenUtils.getScreenHeight() * 0.73));

        setViewText();

        binding.tvCancel.setOnClickListener((v) -> {
            dismiss();
        });
        // The popup is dismissed before the listener runs. The entry at mLastSelectIndex is only
        // reported when it is an icon and not a section header.
        binding.tvOk.setOnClickListener((v) -> {
            dismiss();
            if (onSelectListener != null) {
                Dali2KeyChildBean item = mAdapter.getItem(mLastSelectIndex);
                if (!item.isHeader) {
                    onSelectListener.onSelect(item.imgIndex);
                }
            }
        });

        // Each section is an array of image indices plus a label array of the same length. addList
        // pairs them by position, so a label array shorter than its index array would throw. This
        // first section has 19 entries: indices 1 to 17, then 101 and 102.
        int[] iconarray0 = new int[]{1,2,3,4,5,6,7,8,9,10
                ,11,12,13,14,15,16,17,101,102};
        String[] str_icontype0=new String[iconarray0.length];
        str_icontype0[0] = getPic(R.string.pic_key_1, "pic_key_1");
        str_icontype0[1] = getPic(R.string.pic_key_2, "pic_key_2");
        str_icontype0[2] = getPic(R.string.pic_key_3, "pic_key_3");
        str_icontype0[3] = getPic(R.string.pic_key_4, "pic_key_4");
        str_icontype0[4] = getPic(R.string.pic_key_5, "pic_key_5");
        str_icontype0[5] = getPic(R.string.pic_key_6, "pic_key_6");
        str_icontype0[6] = getPic(R.string.pic_key_7, "pic_key_7");
        str_icontype0[7] = getPic(R.string.pic_key_8, "pic_key_8");
        str_icontype0[8] = getPic(R.string.pic_key_9, "pic_key_9");
        str_icontype0[9] = getPic(R.string.pic_key_10, "pic_key_10");
        str_icontype0[10] = getPic(R.string.pic_key_11, "pic_key_11");
        str_icontype0[11] = getPic(R.string.pic_key_12, "pic_key_12");
        str_icontype0[12] = getPic(R.string.pic_key_13, "pic_key_13");
        str_icontype0[13] = getPic(R.string.pic_key_14, "pic_key_14");
        str_icontype0[14] = getPic(R.string.pic_key_15, "pic_key_15");
        str_icontype0[15] = getPic(R.string.pic_key_16, "pic_key_16");
        str_icontype0[16] = getPic(R.string.pic_key_17, "pic_key_17");
        str_icontype0[17] = getPic(R.string.pic_key_101, "pic_key_101");
        str_icontype0[18] = getPic(R.string.pic_key_102, "pic_key_102");

        // Second section: 15 entries with indices 18 to 32.
        int[] iconarray1 = new int[]{18,19,20,21,22,23,24,25,26,27,
                28,29,30,31,32};
        String[] str_icontype1=new String[iconarray1.length];
        str_icontype1[0] = getPic(R.string.pic_key_18, "pic_key_18");
        str_icontype1[1] = getPic(R.string.pic_key_19, "pic_key_19");
        str_icontype1[2] = getPic(R.string.pic_key_20, "pic_key_20");
        str_icontype1[3] = getPic(R.string.pic_key_21, "pic_key_21");
        str_icontype1[4] = getPic(R.string.pic_key_22, "pic_key_22");
        str_icontype1[5] = getPic(R.string.pic_key_23, "pic_key_23");
        str_icontype1[6] = getPic(R.string.pic_key_24, "pic_key_24");
        str_icontype1[7] = getPic(R.string.pic_key_25, "pic_key_25");
        str_icontype1[8] = getPic(R.string.pic_key_26, "pic_key_26");
        str_icontype1[9] = getPic(R.string.pic_key_27, "pic_key_27");
        str_icontype1[10] = getPic(R.string.pic_key_28, "pic_key_28");
        str_icontype1[11] = getPic(R.string.pic_key_29, "pic_key_29");
        str_icontype1[12] = getPic(R.string.pic_key_30, "pic_key_30");
        str_icontype1[13] = getPic(R.string.pic_key_31, "pic_key_31");
        str_icontype1[14] = getPic(R.string.pic_key_32, "pic_key_32");

        // Third section: 21 entries with indices 33 to 53.
        int[] iconarray2 = new int[]{33,34,35,36,37,38,39,40,41,42
                ,43,44,45,46,47,48,49,50,51,52
                ,53};
        String[] str_icontype2=new String[iconarray2.length];
        str_icontype2[0] = getPic(R.string.pic_key_33, "pic_key_33");
        str_icontype2[1] = getPic(R.string.pic_key_34, "pic_key_34");
        str_icontype2[2] = getPic(R.string.pic_key_35, "pic_key_35");
        str_icontype2[3] = getPic(R.string.pic_key_36, "pic_key_36");
        str_icontype2[4] = getPic(R.string.pic_key_37, "pic_key_37");
        str_icontype2[5] = getPic(R.string.pic_key_38, "pic_key_38");
        str_icontype2[6] = getPic(R.string.pic_key_39, "pic_key_39");
        str_icontype2[7] = getPic(R.string.pic_key_40, "pic_key_40");
        str_icontype2[8] = getPic(R.string.pic_key_41, "pic_key_41");
        str_icontype2[9] = getPic(R.string.pic_key_42, "pic_key_42");
        str_icontype2[10] = getPic(R.string.pic_key_43, "pic_key_43");
        str_icontype2[11] = getPic(R.string.pic_key_44, "pic_key_44");
        str_icontype2[12] = getPic(R.string.pic_key_45, "pic_key_45");
        str_icontype2[13] = getPic(R.string.pic_key_46, "pic_key_46");
        str_icontype2[14] = getPic(R.string.pic_key_47, "pic_key_47");
        str_icontype2[15] = getPic(R.string.pic_key_48, "pic_key_48");
        str_icontype2[16] = getPic(R.string.pic_key_49, "pic_key_49");
        str_icontype2[17] = getPic(R.string.pic_key_50, "pic_key_50");
        str_icontype2[18] = getPic(R.string.pic_key_51, "pic_key_51");
        str_icontype2[19] = getPic(R.string.pic_key_52, "pic_key_52");
        str_icontype2[20] = getPic(R.string.pic_key_53, "pic_key_53");

        // Fourth section: 17 entries with indices 57 to 73.
        int[] iconarray4 = new int[]{57,58,59,60,61,62,63,64,65,66
                ,67,68,69,70,71,72,73};
        String[] str_icontype4=new String[iconarray4.length];
        str_icontype4[0] = getPic(R.string.pic_key_57, "pic_key_57");
        str_icontype4[1] = getPic(R.string.pic_key_58, "pic_key_58");
        str_icontype4[2] = getPic(R.string.pic_key_59, "pic_key_59");
        str_icontype4[3] = getPic(R.string.pic_key_60, "pic_key_60");
        str_icontype4[4] = getPic(R.string.pic_key_61, "pic_key_61");
        str_icontype4[5] = getPic(R.string.pic_key_62, "pic_key_62");
        str_icontype4[6] = getPic(R.string.pic_key_63, "pic_key_63");
        str_icontype4[7] = getPic(R.string.pic_key_64, "pic_key_64");
        str_icontype4[8] = getPic(R.string.pic_key_65, "pic_key_65");
        str_icontype4[9] = getPic(R.string.pic_key_66, "pic_key_66");
        str_icontype4[10] = getPic(R.string.pic_key_67, "pic_key_67");
        str_icontype4[11] = getPic(R.string.pic_key_68, "pic_key_68");
        str_icontype4[12] = getPic(R.string.pic_key_69, "pic_key_69");
        str_icontype4[13] = getPic(R.string.pic_key_70, "pic_key_70");
        str_icontype4[14] = getPic(R.string.pic_key_71, "pic_key_71");
        str_icontype4[15] = getPic(R.string.pic_key_72, "pic_key_72");
        str_icontype4[16] = getPic(R.string.pic_key_73, "pic_key_73");

        //设备类型（七个图片）
        int[] iconarray_device = new int[]{74,75,76,77,78,79,80};
        String[] str_icontypedevice=new String[iconarray_device.length];
        str_icontypedevice[0] = getPic(R.string.pic_key_74, "pic_key_74");
        str_icontypedevice[1] = getPic(R.string.pic_key_75, "pic_key_75");
        str_icontypedevice[2] = getPic(R.string.pic_key_76, "pic_key_76");
        str_icontypedevice[3] = getPic(R.string.pic_key_77, "pic_key_77");
        str_icontypedevice[4] = getPic(R.string.pic_key_78, "pic_key_78");
        str_icontypedevice[5] = getPic(R.string.pic_key_79, "pic_key_79");
        str_icontypedevice[6] = getPic(R.string.pic_key_80, "pic_key_80");

        //其它图标（六个图片）
        int[] iconarray_more = new int[]{81,82,83,84,85,86};
        String[] str_icontypemore=new String[iconarray_more.length];
        str_icontypemore[0] = getPic(R.string.pic_key_81, "pic_key_81");
        str_icontypemore[1] = getPic(R.string.pic_key_82, "pic_key_82");
        str_icontypemore[2] = getPic(R.string.pic_key_83, "pic_key_83");
        str_icontypemore[3] = getPic(R.string.pic_key_84, "pic_key_84");
        str_icontypemore[4] = getPic(R.string.pic_key_85, "pic_key_85");
        str_icontypemore[5] = getPic(R.string.pic_key_86, "pic_key_86");

        //窗帘类型（四个图片）
        int[] iconarray_more_curtain = new int[]{97,98,99,100};
        String[] str_icontypemore_curtain=new String[iconarray_more_curtain.length];
        str_icontypemore_curtain[0] = getPic(R.string.pic_key_97, "pic_key_97");
        str_icontypemore_curtain[1] = getPic(R.string.pic_key_98, "pic_key_98");
        str_icontypemore_curtain[2] = getPic(R.string.pic_key_99, "pic_key_99");
        str_icontypemore_curtain[3] = getPic(R.string.pic_key_100, "pic_key_100");

        // The call order fixes the list positions. The first header sits at 0 with its icons at
        // 1–19, the next header at 20 with icons at 21–35, the next at 36, and so on. The curtain
        // header ends up at 91 and its icons at 92–95, giving 96 entries in all.
        addList(getPic(R.string.pic_light_type, "pic_light_type"), iconarray0, str_icontype0);//灯光类型
        addList(getPic(R.string.pic_music_type, "pic_music_type"), iconarray1, str_icontype1);//音乐类型
        addList(getPic(R.string.pic_dimming_type, "pic_dimming_type"), iconarray2, str_icontype2);//调光类型
        addList(getPic(R.string.pic_scene_type, "pic_scene_type"), iconarray4, str_icontype4);//场景类型
        addList(getPic(R.string.pic_device_type, "pic_device_type"), iconarray_device, str_icontypedevice);//设备类型
        addList(getPic(R.string.pic_icon_type, "pic_icon_type"), iconarray_more, str_icontypemore);//其它图标
        addList(getPic(R.string.pic_curtain_type, "pic_curtain_type"), iconarray_more_curtain, str_icontypemore_curtain);//窗帘类型

        // Dismisses the popup and asks the caller to pick a picture from local storage instead of
        // a built-in icon.
        binding.tvLocalPic.setOnClickListener((v) -> {
            dismiss();
            if (onSelectListener != null) {
                onSelectListener.onSelectLocal();
            }
        });

        mAdapter = new Dali2KeySelectPicNewAdapter(mList);
        // Only acts when a different position is tapped. It sets the adapter's selectIndex, then
        // refreshes the old row and the new row so that only those two redraw. Tapping a header
        // still moves the selection, but OK then reports nothing.
        mAdapter.setOnItemClickListener((adapter, view, selectIndex) -> {
            if (mLastSelectIndex != selectIndex) {
                mAdapter.selectIndex = selectIndex;

                if (mLastSelectIndex >= 0) {
                    mAdapter.notifyItemChanged(mLastSelectIndex);
                }
                mLastSelectIndex = selectIndex;
                // Logs the image index of the newly chosen entry; for a header this is whatever
                // imgIndex the bean holds by default.
                LogUtils.e(mAdapter.getItem(selectIndex).imgIndex);
                mAdapter.notifyItemChanged(selectIndex);
            }
        });

        // Adds a spacing decoration of 20 to the grid before the adapter is attached.
        GridSpaceItemDecoration noSpace = new GridSpaceItemDecoration(20, true).setNoShowSpace(0,0);
        binding.rvView.addItemDecoration(noSpace);
        binding.rvView.setAdapter(mAdapter);

    }

    /**
     * Appends one header bean that carries only the title, then one bean per icon with
     * strIconType[i] as its name and iconArray[i] as its imgIndex. Header beans keep the default
     * imgIndex.
     */
    private void addList(String title,int[] iconArray,String[] strIconType){
        Dali2KeyChildBean itemS = new Dali2KeyChildBean();
        itemS.name = title;
        itemS.isHeader = true;
        mList.add(itemS);

        for (int i = 0; i < iconArray.length; i++) {
            int item = iconArray[i];
            Dali2KeyChildBean tmpChild = new Dali2KeyChildBean();
            tmpChild.name = strIconType[i];
            tmpChild.imgIndex = item;

            mList.add(tmpChild);
        }
    }

    /**
     * Fills the title and the three button labels, using the same override-then-resource lookup as
     * the section titles.
     */
    private void setViewText() {
        binding.tvCancel.setText(getPic(R.string.cancel, "cancel"));
        binding.tvTitle.setText(getPic(R.string.select_picture, "select_picture"));
        binding.tvOk.setText(getPic(R.string.sure, "sure"));
        binding.tvLocalPic.setText(getPic(R.string.select_local_pic, "select_local_pic"));
    }


    /**
     * Slides the content up from the bottom edge to its resting place when shown.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.BOTTOM)
                        .to(Direction.IDLE))
                .toShow();
    }

    /**
     * Reverses the show animation, sliding the content back down off the bottom on dismiss.
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(new TranslationConfig()
                        .from(Direction.IDLE)
                        .to(Direction.BOTTOM))
                .toDismiss();
    }

    /**
     * onSelect receives an icon's imgIndex, such as 101, and not its position in the grid.
     */
    public interface OnSelectListener {
        void onSelectLocal();

        void onSelect(int imgIndex);
    }

    private OnSelectListener onSelectListener;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }



    /**
     * Returns the App-provided text for the key when it is non-empty. Otherwise it falls back to
     * the resource. For example, if the App returns "" or null for "cancel", R.string.cancel is
     * used.
     */
    private String getPic(int id, String key) {
        String text = getViewTextOrNull(key);
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(id);
        }
        return text;
    }

    /**
     * Returns null when no App instance is available, which makes getPic use the string resource.
     */
    private String getViewTextOrNull(String key) {
        App topApp = App.Companion.getInstance();
        if (topApp != null) {
            return topApp.getViewTextOrNull(key);
        } else {
            return null;
        }
    }

}
