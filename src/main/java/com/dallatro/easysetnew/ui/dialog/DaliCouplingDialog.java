/*
 * Edits the DALI command settings held in a DaliCouplingKeyBean's ParameterItems through a
 * centered popup. initView decodes item 0, or in springback mode items 0, 3, 6 and 7 (with the DTR
 * pairs 1/2 and 4/5), into DaliCouplingBean rows shown by DaliCouplingKeyAdapter. Tapping a row
 * opens a command wheel picker or an address dialog and updates that row in place. In springback
 * mode all four rows share one address chosen with the header buttons; otherwise the single row
 * carries its own address, which onSave also copies into items 3, 6 and 7. onSave encodes each row
 * as an address byte followed by a level or command byte, stores the decimal result in editValue,
 * then dismisses.
 */
package com.dallatro.easysetnew.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.dallatro.easysetnew.App;
import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.DaliCouplingBean;
import com.dallatro.easysetnew.data.DaliCouplingKeyBean;
import com.dallatro.easysetnew.data.DaliTypeBean;
import com.dallatro.easysetnew.data.PowerFunctionItemBean;
import com.dallatro.easysetnew.databinding.DialogDaliCouplingBinding;
import com.dallatro.easysetnew.ui.daliset.DaliCouplingKeyAdapter;
import com.dallatro.easysetnew.utils.recycleview.SpacesItemDecoration;
import com.github.gzuliyujiang.wheelpicker.OptionPicker;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.Direction;
import razerdp.util.animation.ScaleConfig;

/**
 * Popup whose behaviour is fixed at construction by mIsSpringback and mIsOpen; onViewCreated then
 * builds the title and the rows from the key bean, and OK writes the edits back into that same
 * bean.
 */
public class DaliCouplingDialog extends BasePopupWindow {

    private final DialogDaliCouplingBinding binding;
    private DaliCouplingKeyAdapter mAdapter;
    /**
     * Parallel to mAllCommandNameArray: the code at index i is named by the entry at index i;
     * getCommandName searches these two arrays.
     */
    private int mAllCmdCodeArr[];
    private String mAllCommandNameArray[];
    /**
     * Filled in the order short, group, all, so index mSelectAddressType - 1 is the header button
     * that initViewState highlights.
     */
    private final List<AppCompatTextView> tvAddressList = new ArrayList<>();
    /**
     * The 27 entries offered to type 0 rows: 11 fixed commands followed by scenes 0 to 15.
     */
    private final List<DaliTypeBean> mCommandList = new ArrayList<>();
    /**
     * The five entries offered to type 1 rows.
     */
    private final List<DaliTypeBean> mLongPressCommandList = new ArrayList<>();
    private int mSelectCommandIndex = 0;
    /**
     * Shared short address for springback rows; -1 until decoded or picked, and passed as the seed
     * of the address dialog.
     */
    private int mSelectShortAddress = -1;
    private int mSelectGroupAddress = -1;
    public int mAddress;
    public int mAddressType;//1:短地址  2:组地址  3:全亮
    /**
     * Shared address kind in springback mode, coded like mAddressType; it stays 0 until set, which
     * highlights no button and makes saveItem write address byte 00.
     */
    private int mSelectAddressType;
    private final List<DaliCouplingBean> mList = new ArrayList<>();
    /**
     * Row whose command picker is open, so the picker callback knows which row to refresh.
     */
    private int mSelectPosition;
    private final DaliCouplingKeyBean mDaliCouplingKeyBean;
    private final int mPosition;
    private final boolean mIsOpen;

    /**
     * The Activity form always uses springback mode with mIsOpen true, so it shows the four-row
     * layout with the shared address header.
     */
    public DaliCouplingDialog(Activity context, int position, DaliCouplingKeyBean daliCouplingKeyBean, String title) {
        super(context);
        mTitle = title;
        mDaliCouplingKeyBean = daliCouplingKeyBean;
        mPosition = position;
        mIsSpringback = true;
        mIsOpen = true;
        // These assignments must stay ahead of setContentView, because onViewCreated, which gets
        // this content view, reads them.
        binding = DialogDaliCouplingBinding.inflate(context.getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * No title is passed, so onViewCreated builds the default title from the key position.
     */
    public DaliCouplingDialog(Fragment fragment, int position, boolean isOpen, boolean isSpringback, DaliCouplingKeyBean daliCouplingKeyBean) {
        super(fragment);
        mDaliCouplingKeyBean = daliCouplingKeyBean;
        mPosition = position;
        mIsOpen = isOpen;
        mIsSpringback = isSpringback;
        binding = DialogDaliCouplingBinding.inflate(fragment.getLayoutInflater());
        setContentView(binding.getRoot());
    }
    /**
     * Null unless a constructor passes it; null or empty means the default key title is built
     * instead.
     */
    private String mTitle;
    public DaliCouplingDialog(Fragment fragment, int position, boolean isOpen, boolean isSpringback,
                              DaliCouplingKeyBean daliCouplingKeyBean, String title) {
        super(fragment);
        mTitle = title;
        mDaliCouplingKeyBean = daliCouplingKeyBean;
        mPosition = position;
        mIsOpen = isOpen;
        mIsSpringback = isSpringback;
        binding = DialogDaliCouplingBinding.inflate(fragment.getLayoutInflater());
        setContentView(binding.getRoot());
    }
    /**
     * The initializer runs before each constructor body, and every constructor assigns the field
     * afterwards, so false is never the value that onViewCreated sees.
     */
    boolean mIsSpringback = false;

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        setPopupGravity(Gravity.CENTER);
        // Width is 91% of the screen and height is capped at 88%; outside taps do not dismiss, so
        // the popup closes only through Cancel or OK.
        setWidth((int) (ScreenUtils.getScreenWidth() * 0.91));
        setMaxHeight((int) (ScreenUtils.getScreenHeight() * 0.88));
        setOutSideDismiss(false);
        if (mIsSpringback) {
            if (mTitle == null || mTitle.isEmpty()) {
                String key_index = getViewTextOrNull("key_index");
                // An App override for "key_index" replaces the resource pattern when it is
                // non-empty; the fixed locale keeps the number formatting the same on every
                // device.
                String title = String.format(Locale.CHINA, TextUtils.isEmpty(key_index) ? getContext().getString(R.string.key_index) : key_index, mPosition);
                binding.tvTitle.setText(title);
            }else{
                binding.tvTitle.setText(mTitle);
            }
            // The shared address header is shown only in springback mode, the only mode in which
            // saveItem reads the shared selection.
            binding.clAddress.setVisibility(View.VISIBLE);
        } else {
            String name = mIsOpen ? getContext().getString(R.string.on1) : getContext().getString(R.string.off1);
            String key_index_state = getViewTextOrNull("key_index_state");
            // The pattern is given both the key position and the on or off word taken from
            // mIsOpen.
            String title = String.format(Locale.CHINA, TextUtils.isEmpty(key_index_state) ? getContext().getString(R.string.key_index_state) : key_index_state, mPosition, name);
            binding.tvTitle.setText(title);
            binding.clAddress.setVisibility(View.GONE);
        }
        binding.tvCancel.setOnClickListener(v -> {
            dismiss();
        });
        binding.tvOk.setOnClickListener(v -> {
            onSave();
        });
        // Must run after the mode checks above, because the rows it builds depend on
        // mIsSpringback.
        initView();
    }

    /**
     * Writes the adapter rows back into ParameterItems as decimal strings in editValue. When the
     * bean or its items are null nothing is written, but the popup still closes. ParameterItems
     * needs at least eight entries, since indices up to 7 are read.
     */
    private void onSave() {
        if (mDaliCouplingKeyBean != null && mDaliCouplingKeyBean.ParameterItems != null) {
            List<DaliCouplingBean> listData = mAdapter.getData();
            // Row i goes to item 0, 3, 6 or 7 through saveItem, with the shared header address.
            if (mIsSpringback) {
                for (int i = 0; i < listData.size(); i++) {
                    DaliCouplingBean bean = listData.get(i);
                    saveItem(bean, i);
                }
            } else if (!listData.isEmpty()) {
                // Without springback only row 0 exists, and it is written to item 0 using the
                // row's own address.
                PowerFunctionItemBean powerFunctionItemBean = mDaliCouplingKeyBean.ParameterItems.get(0);
                DaliCouplingBean bean = listData.get(0);
                // The Disable entry carries code 0xFFFF, stored as "65535" with no address byte.
                if (bean.cmd == 0xFFFF) {
                    powerFunctionItemBean.editValue = String.valueOf(0xFFFF);
                } else if (bean.cmdType == 1) {
                    int target;
                    // A DAPC address byte is even. Short address 5 gives 10 (0x0A), group 3 gives
                    // 134 (0x86), and broadcast gives 0xFE. Short 5 at level 200 gives "0ac8",
                    // stored as 2760.
                    if (bean.addressType == 1) {
                        target = bean.address * 2;
                    } else if (bean.addressType == 2) {
                        target = bean.groupAddress * 2 + 128;
                    } else if (bean.addressType == 3) {
                        target = 0xFE;
                    } else {
                        target = 0;
                    }
                    // Both parts are expected in 0 to 255; "%02x" pads but never truncates, so a
                    // larger value would add digits to tempStr.
                    String lumStr = String.format("%02x", bean.lum);
                    String addressStr = String.format("%02x", target);
                    // Items 3, 6 and 7 take the new address but keep their own frame type and low
                    // byte, so in this mode one address drives every item.
                    saveOtherItem(mDaliCouplingKeyBean.ParameterItems.get(3),addressStr);
                    saveOtherItem(mDaliCouplingKeyBean.ParameterItems.get(6),addressStr);
                    saveOtherItem(mDaliCouplingKeyBean.ParameterItems.get(7),addressStr);
                    String tempStr = addressStr + lumStr;
                    powerFunctionItemBean.editValue = String.valueOf(Integer.parseInt(tempStr, 16));
                    LogUtils.e("editValue",powerFunctionItemBean.Name,powerFunctionItemBean.editValue,tempStr);
                } else {
                    // A command address byte is the DAPC byte plus one. Short 5 gives 11, group 3
                    // gives 135, and broadcast gives 0xFF. Command 5 at short 5 gives "0b05",
                    // stored as 2821.
                    int target;
                    if (bean.addressType == 1) {
                        target = bean.address * 2 + 1;
                    } else if (bean.addressType == 2) {
                        target = bean.groupAddress * 2 + 129;
                    } else if (bean.addressType == 3) {
                        target = 0xFF;
                    } else {
                        target = 0;
                    }
                    String addressStr = String.format("%02x", target);
                    String cmdStr = String.format("%02x", bean.cmd);
                    saveOtherItem(mDaliCouplingKeyBean.ParameterItems.get(3),addressStr);
                    saveOtherItem(mDaliCouplingKeyBean.ParameterItems.get(6),addressStr);
                    saveOtherItem(mDaliCouplingKeyBean.ParameterItems.get(7),addressStr);
                    String tempStr = addressStr + cmdStr;
                    powerFunctionItemBean.editValue = String.valueOf(Integer.parseInt(tempStr, 16));
                    LogUtils.e("editValue",powerFunctionItemBean.Name,powerFunctionItemBean.editValue,tempStr);

                    if (bean.cmdType == 2) {// color setting: split temperature into the two DTR items
                        PowerFunctionItemBean shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(1);
                        PowerFunctionItemBean groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(2);
                        // The temperature is split into bytes, with the high byte going to item 2
                        // and the low byte to item 1. For example, 0x1234 stores 18 in item 2 and
                        // 52 in item 1.
                        String tempStr1 = String.format("%04x", bean.temp);
                        LogUtils.e("shortDtr -- tempStr", tempStr1);
                        groupDtrBean.editValue = String.valueOf(Integer.parseInt(tempStr1.substring(0, 2), 16));
                        shortDtrBean.editValue = String.valueOf(Integer.parseInt(tempStr1.substring(2, 4), 16));
                    }
                }
            }
        }
        // Runs on every path, including when nothing was saved.
        dismiss();
    }

    /**
     * Replaces the high byte of the item's value with addressStr, keeping the item's own low bit
     * of that byte (its frame type) and its low byte. A disabled item (0xFFFF) is left as is. It
     * reads editValue first and CurrentValue when that is empty. Example: "2760" (0x0AC8) with
     * address "81" becomes 0x80C8, stored as "32968".
     */
    private void saveOtherItem(PowerFunctionItemBean bean,String addressStr){
        // The value must be a decimal integer string, otherwise Integer.parseInt throws.
        String value = !TextUtils.isEmpty(bean.editValue) ? bean.editValue : bean.CurrentValue;
        int temp = Integer.parseInt(value);
        if (temp == 0xFFFF) return;
        int address = (Integer.parseInt(addressStr, 16) & 0xFE) | ((temp >> 8) & 1);
        String tempStr = String.format("%02x", address)+String.format("%04x", temp).substring(2,4);
        bean.editValue = String.valueOf(Integer.parseInt(tempStr,16));
    }

    /**
     * Encodes one springback row into its item: row 0 to item 0, row 1 to item 3, row 2 to item 6
     * and row 3 to item 7. The address comes from the shared header selection, not from the row's
     * own address fields.
     */
    private void saveItem(DaliCouplingBean bean, int i) {
        int target;
        // Stays 0 for row 0 and for any index outside 1 to 3.
        int positio=0;
        if(i==1) positio = 3;
        if(i==2) positio = 6;
        if(i==3) positio = 7;
        PowerFunctionItemBean powerFunctionItemBean = mDaliCouplingKeyBean.ParameterItems.get(positio);
        if (bean.cmd == 0xFFFF) {
            powerFunctionItemBean.editValue = String.valueOf(0xFFFF);
        } else if (bean.cmdType == 1) {
            // Same byte layout as in onSave. With no address chosen (mSelectAddressType 0), target
            // is 0 and the byte is "00".
            if (mSelectAddressType == 1) {
                target = mSelectShortAddress * 2;
            } else if (mSelectAddressType == 2) {
                target = mSelectGroupAddress * 2 + 128;
            } else if (mSelectAddressType == 3) {
                target = 0xFE;
            } else {
                target = 0;
            }
            String lumStr = String.format("%02x", bean.lum);
            String addressStr = String.format("%02x", target);
            String tempStr = addressStr + lumStr;
            powerFunctionItemBean.editValue = String.valueOf(Integer.parseInt(tempStr, 16));
            LogUtils.e("editValue",powerFunctionItemBean.editValue, tempStr);
        } else {
            if (mSelectAddressType == 1) {
                target = mSelectShortAddress * 2 + 1;
            } else if (mSelectAddressType == 2) {
                target = mSelectGroupAddress * 2 + 129;
            } else if (mSelectAddressType == 3) {
                target = 0xFF;
            } else {
                target = 0;
            }
            String addressStr = String.format("%02x", target);
            String cmdStr = String.format("%02x", bean.cmd);
            String tempStr = addressStr + cmdStr;
            powerFunctionItemBean.editValue = String.valueOf(Integer.parseInt(tempStr, 16));
            LogUtils.e("editValue",powerFunctionItemBean.Name,powerFunctionItemBean.editValue, tempStr);

            if (bean.cmdType == 2) {// color setting: split temperature into the two DTR items
                PowerFunctionItemBean shortDtrBean, groupDtrBean;
                // Row 0 uses the DTR pair 1/2 and every other row uses 4/5. Rows 2 and 3 pick from
                // the long-press list, which has no color setting, so in practice only row 1
                // reaches 4/5.
                if (positio == 0) {
                    shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(1);
                    groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(2);
                } else {
                    shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(4);
                    groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(5);
                }
                String tempStr1 = String.format("%04x", bean.temp);
                LogUtils.e("shortDtr -- tempStr", tempStr1);
                groupDtrBean.editValue = String.valueOf(Integer.parseInt(tempStr1.substring(0, 2), 16));
                shortDtrBean.editValue = String.valueOf(Integer.parseInt(tempStr1.substring(2, 4), 16));
            }
        }
    }

    /**
     * Builds the command tables, decodes the stored items into rows, and wires the row and header
     * click handlers. It runs once, from onViewCreated.
     */
    private void initView() {
        // Code 0 is named off_light here. A decoded command frame with cmd 0 therefore shows as
        // off, while DAPC rows get their name separately.
        mAllCmdCodeArr = new int[]{10, 0, 1, 2, 5, 6, 231, 232, 233};
        mAllCommandNameArray = new String[] {
                getResString(R.string.go_to_last_active_level,"go_to_last_active_level"),
                getResString(R.string.off_light,"off_light"),
                getResString(R.string.up,"up"),
                getResString(R.string.down,"down"),
                getResString(R.string.recall_max_level,"recall_max_level"),
                getResString(R.string.recall_min_level,"recall_min_level"),
                getResString(R.string.color_setting,"color_setting"),
                getResString(R.string.tc_step_cooler,"tc_step_cooler"),
                getResString(R.string.tc_step_warmer,"tc_step_warmer")
        };

        mAdapter = new DaliCouplingKeyAdapter();
        mAdapter.setMIsSpringback(mIsSpringback);
        // Only these four child views reach the listener below.
        mAdapter.addChildClickViewIds(R.id.tv_command, R.id.tv_all_address, R.id.tv_short_address, R.id.tv_group_address);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            DaliCouplingBean bean = mAdapter.getItem(position);
            // Recorded before the picker opens, so its callback can refresh the right row later.
            mSelectPosition = position;
            if (view.getId() == R.id.tv_command) {
                showCommandPicker(bean.type == 1, bean);
            } else if (view.getId() == R.id.tv_all_address) {
                // Only the kind changes to all; the stored short and group values are kept, so
                // reopening those dialogs starts from the earlier choice.
                bean.addressType = 3;
                mAdapter.notifyItemChanged(position);
            } else if (view.getId() == R.id.tv_short_address) {
                // The dialog is seeded with the row's current short address. The group call below
                // differs only in its seed and its last argument, true.
                DaliAddressDialog dialog = new DaliAddressDialog(getContext(), bean.address, false, false);
                dialog.setOnSelectListener(address -> {
                    bean.addressType = 1;
                    bean.address = address;
                    mAdapter.notifyItemChanged(position);
                });
                dialog.showPopupWindow();
            } else if (view.getId() == R.id.tv_group_address) {
                DaliAddressDialog dialog = new DaliAddressDialog(getContext(), bean.groupAddress, false, true);
                dialog.setOnSelectListener(groupAddress -> {
                    bean.addressType = 2;
                    bean.groupAddress = groupAddress;
                    mAdapter.notifyItemChanged(position);
                });
                dialog.showPopupWindow();
            }
        });
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext(), 1, 0)
                .setParam(R.color.transparent, 13, 12, 12);
        binding.rvView.addItemDecoration(itemDecoration);
        binding.rvView.setAdapter(mAdapter);
        // In springback mode the rows are built as follows: rows 0 and 1 are type 0 with positions
        // 1 and 2, from items 0 and 3; rows 2 and 3 are type 1 with positions 1 and 2, from items
        // 6 and 7. The last argument (0, 1, 2, 2) only chooses the DTR pair. Each setItemInfo call
        // overwrites the shared selection, so the row decoded last, item 7, decides the header
        // state.
        if (mDaliCouplingKeyBean != null && mDaliCouplingKeyBean.ParameterItems != null) {
            if (mIsSpringback) {
                for (int i = 0; i < 4; i++) {
                    DaliCouplingBean bean = new DaliCouplingBean();
                    if (i < 2) {
                        bean.position = i + 1;
                        bean.type = 0;
                        setItemInfo(bean, i == 0 ? mDaliCouplingKeyBean.ParameterItems.get(0) : mDaliCouplingKeyBean.ParameterItems.get(3),i);
                    } else {
                        bean.position = i - 1;
                        bean.type = 1;
                        setItemInfo(bean, i == 2 ? mDaliCouplingKeyBean.ParameterItems.get(6) : mDaliCouplingKeyBean.ParameterItems.get(7),2);
                    }
                    mList.add(bean);
                }
            } else {
                DaliCouplingBean bean = new DaliCouplingBean();
                bean.position = 1;
                bean.type = 0;
                setItemInfo(bean, mDaliCouplingKeyBean.ParameterItems.get(0),0);
                mList.add(bean);
            }
        }
        // The adapter gets the rows only after they are all decoded; with null items it gets an
        // empty list.
        mAdapter.setList(mList);

        tvAddressList.add(binding.tvShortAddress);
        tvAddressList.add(binding.tvGroupAddress);
        tvAddressList.add(binding.tvAllAddress);

        String[] commandNameArray = new String[]{
                getResString(R.string.disable,"disable"),
                getResString(R.string.dapc,"dapc"),
                getResString(R.string.go_to_last_active_level,"go_to_last_active_level"),
                getResString(R.string.off_light,"off_light"),
                getResString(R.string.up,"up"),
                getResString(R.string.down,"down"),
                getResString(R.string.recall_max_level,"recall_max_level"),
                getResString(R.string.recall_min_level,"recall_min_level"),
                getResString(R.string.color_setting,"color_setting"),
                getResString(R.string.tc_step_cooler,"tc_step_cooler"),
                getResString(R.string.tc_step_warmer,"tc_step_warmer")
        };
        // Parallel to commandNameArray. dapc and off_light share code 0, so the picker tells them
        // apart by name when it sets cmdType.
        int[] commandCodeArray = new int[]{0xFFFF, 0, 10, 0, 1, 2, 5, 6, 231, 232, 233};
        // Entries 11 to 26 get codes 16 to 31 and scene numbers 0 to 15. For example, i = 14 gives
        // code 19, named scene 3. The scene name is formatted on every pass but replaced for the
        // first 11 entries.
        for (int i = 0; i < 27; i++) {
            int commandCode;
            if (i < 11) {
                commandCode = commandCodeArray[i];
            } else {
                commandCode = 16 + i - 11;
            }
            String groupSetSceneNumState = getViewTextOrNull("go_to_scene_num");
            String commandName = String.format(Locale.CHINA, TextUtils.isEmpty(groupSetSceneNumState) ?
                    getContext().getString(R.string.go_to_scene_num) : groupSetSceneNumState, i - 11);
            if (i < 11) {
                commandName = commandNameArray[i];
            }
            DaliTypeBean commandBean = new DaliTypeBean(i, commandName);
            commandBean.commandCode = commandCode;
            mCommandList.add(commandBean);
        }
        String[] longPressCommandNameArr = new String[]{
                getResString(R.string.disable,"disable"),
                getResString(R.string.up,"up"),
                getResString(R.string.down,"down"),
                getResString(R.string.tc_step_cooler,"tc_step_cooler"),
                getResString(R.string.tc_step_warmer,"tc_step_warmer")
        };
        // Each code matches the code that the main list uses for the same name.
        int[] longPressCommandCodeArr = new int[]{0xFFFF, 1, 2, 232, 233};
        for (int i = 0; i < 5; i++) {
            DaliTypeBean bean = new DaliTypeBean(i, longPressCommandNameArr[i]);
            bean.commandCode = longPressCommandCodeArr[i];
            mLongPressCommandList.add(bean);
        }
        // These header buttons set the single address that saveItem applies to every springback
        // row.
        binding.tvAllAddress.setOnClickListener(v -> {
            mSelectAddressType = 3;
            initViewState();
        });
        binding.tvShortAddress.setOnClickListener(v -> {
            // Seeded with the current shared short address, which is -1 when none has been decoded
            // or picked.
            DaliAddressDialog dialog = new DaliAddressDialog(getContext(), mSelectShortAddress, false, false);
            dialog.setOnSelectListener(address -> {
                mSelectShortAddress = address;
                mSelectAddressType = 1;
                initViewState();
                String groupSetSceneNumState = getViewTextOrNull("short_address_num");
                String info = String.format(Locale.CHINA, TextUtils.isEmpty(groupSetSceneNumState) ?
                        getContext().getString(R.string.short_address_num) : groupSetSceneNumState, address);
                binding.tvShortAddress.setText(info);
            });
            dialog.showPopupWindow();
        });
        binding.tvGroupAddress.setOnClickListener(v -> {
            DaliAddressDialog dialog = new DaliAddressDialog(getContext(), mSelectGroupAddress, false, true);
            dialog.setOnSelectListener(address -> {
                mSelectGroupAddress = address;
                mSelectAddressType = 2;
                initViewState();
                String groupSetSceneNumState = getViewTextOrNull("group_address_num");
                String info = String.format(Locale.CHINA, TextUtils.isEmpty(groupSetSceneNumState) ?
                        getContext().getString(R.string.group_address_num) : groupSetSceneNumState, address);
                binding.tvGroupAddress.setText(info);
            });
            dialog.showPopupWindow();
        });
        // Shows the shared address decoded from the items. The all-address case needs no text,
        // only the highlight.
        if (mIsSpringback) {
            initViewState();
            if (mSelectAddressType == 1) {
                String groupSetSceneNumState = getViewTextOrNull("short_address_num");
                String info = String.format(Locale.CHINA, TextUtils.isEmpty(groupSetSceneNumState) ?
                        getContext().getString(R.string.short_address_num) : groupSetSceneNumState, mSelectShortAddress);
                binding.tvShortAddress.setText(info);
            } else if (mSelectAddressType == 2) {
                String groupSetSceneNumState = getViewTextOrNull("group_address_num");
                String info = String.format(Locale.CHINA, TextUtils.isEmpty(groupSetSceneNumState) ?
                        getContext().getString(R.string.group_address_num) : groupSetSceneNumState, mSelectGroupAddress);
                binding.tvGroupAddress.setText(info);
            }
        }
    }

    /**
     * Decodes one stored item into a row. The value, taken from editValue or else CurrentValue,
     * must be a decimal integer string. It is read as four hex digits, with the address byte on
     * top and the level or command byte below. In springback mode each call also overwrites the
     * shared address selection.
     */
    private void setItemInfo(DaliCouplingBean bean, PowerFunctionItemBean powerFunctionItemBean,int position) {
        if (powerFunctionItemBean != null) {
            String currentValue = !TextUtils.isEmpty(powerFunctionItemBean.editValue) ? powerFunctionItemBean.editValue : powerFunctionItemBean.CurrentValue;
            int temp = Integer.parseInt(currentValue);
            String tempStr = String.format("%04x", temp);
            // Values below 0xFF have no address byte and are read as a DAPC level for short
            // address 0. For example, "100" gives level 100 at short 0.
            if (temp < 0xFF) {
                bean.cmdName = getResString(R.string.dapc,"dapc");
                bean.addressType = 1;
                bean.address = 0;
                bean.lum = temp;
                bean.cmdType = 1;
                if (mIsSpringback) {
                    mSelectAddressType = 1;
                    mSelectShortAddress = 0;
                }
            } else {
                String addressStr = tempStr.substring(0, 2);
                String cmdStr = tempStr.substring(2, 4);
                int address = Integer.parseInt(addressStr, 16);
                // A 0xFE address means broadcast DAPC; the low byte is the level.
                if ("fe".equals(addressStr)) {
                    bean.cmdType = 1;
                    bean.cmdName = getResString(R.string.dapc,"dapc");
                    bean.cmd = 0;
                    bean.addressType = 3;
                    bean.address = 0xFE;
                    bean.lum = Integer.parseInt(cmdStr, 16);
                    if (mIsSpringback) mSelectAddressType = 3;
                } else if ("ff".equals(addressStr)) {
                    if (mIsSpringback) mSelectAddressType = 3;
                    bean.addressType = 3;
                    bean.address = 0xFF;
                    bean.cmd = Integer.parseInt(cmdStr, 16);
                    bean.cmdName = getCommandName(bean.cmd);
                    // Only type 0 rows at positions 0 or 1 can be color settings. The temperature
                    // is rebuilt with the group DTR as the high byte and the short DTR as the low
                    // byte; for example, 18 and 52 give 0x1234 = 4660.
                    if (bean.type == 0 && bean.cmd == 231 && (position==0||position==1)) {
                        bean.cmdType = 2;
                        if (position==0){
                            PowerFunctionItemBean shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(1);
                            PowerFunctionItemBean groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(2);
                            String shortDtr = !TextUtils.isEmpty(shortDtrBean.editValue) ? shortDtrBean.editValue : shortDtrBean.CurrentValue;
                            String groupDtr = !TextUtils.isEmpty(groupDtrBean.editValue) ? groupDtrBean.editValue : groupDtrBean.CurrentValue;
                            String tempStr1 = String.format("%02x", Integer.parseInt(groupDtr)) + String.format("%02x", Integer.parseInt(shortDtr));
                            LogUtils.e("shortDtr", tempStr1);
                            bean.temp = Integer.parseInt(tempStr1, 16);
                        }else{
                            PowerFunctionItemBean shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(4);
                            PowerFunctionItemBean groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(5);
                            String shortDtr = !TextUtils.isEmpty(shortDtrBean.editValue) ? shortDtrBean.editValue : shortDtrBean.CurrentValue;
                            String groupDtr = !TextUtils.isEmpty(groupDtrBean.editValue) ? groupDtrBean.editValue : groupDtrBean.CurrentValue;
                            String tempStr1 = String.format("%02x", Integer.parseInt(groupDtr)) + String.format("%02x", Integer.parseInt(shortDtr));
                            LogUtils.e("shortDtr", tempStr1);
                            bean.temp = Integer.parseInt(tempStr1, 16);
                        }
                    }
                } else if (address % 2 == 0) {
                    bean.cmdType = 1;
                    bean.cmdName = getResString(R.string.dapc,"dapc");
                    bean.cmd = 0;
                    bean.lum = Integer.parseInt(cmdStr, 16);
                    if (address < 128) {//短地址
                        bean.addressType = 1;
                        bean.address = address / 2;
                        if (mIsSpringback) {
                            mSelectAddressType = 1;
                            mSelectShortAddress = bean.address;
                        }
                    } else {//组地址
                        bean.addressType = 2;
                        bean.groupAddress = (address - 128) / 2;
                        if (mIsSpringback) {
                            mSelectAddressType = 2;
                            mSelectGroupAddress = bean.groupAddress;
                        }
                    }
                } else {
                    bean.cmd = Integer.parseInt(cmdStr, 16);
                    bean.cmdName = getCommandName(bean.cmd);
                    if (address > 127) {//组地址
                        bean.addressType = 2;
                        bean.groupAddress = (address - 129) / 2;
                        if (mIsSpringback) {
                            mSelectAddressType = 2;
                            mSelectGroupAddress = bean.groupAddress;
                        }
                    } else {//短地址
                        bean.addressType = 1;
                        bean.address = (address - 1) / 2;
                        if (mIsSpringback) {
                            mSelectAddressType = 1;
                            mSelectShortAddress = bean.address;
                        }
                    }
                    if (bean.type == 0 && bean.cmd == 231 && (position==0||position==1)) {
                        bean.cmdType = 2;
                        if (position==0){
                            PowerFunctionItemBean shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(1);
                            PowerFunctionItemBean groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(2);
                            String shortDtr = !TextUtils.isEmpty(shortDtrBean.editValue) ? shortDtrBean.editValue : shortDtrBean.CurrentValue;
                            String groupDtr = !TextUtils.isEmpty(groupDtrBean.editValue) ? groupDtrBean.editValue : groupDtrBean.CurrentValue;
                            String tempStr1 = String.format("%02x", Integer.parseInt(groupDtr)) + String.format("%02x", Integer.parseInt(shortDtr));
                            LogUtils.e("shortDtr", tempStr1);
                            bean.temp = Integer.parseInt(tempStr1, 16);
                        }else{
                            PowerFunctionItemBean shortDtrBean = mDaliCouplingKeyBean.ParameterItems.get(4);
                            PowerFunctionItemBean groupDtrBean = mDaliCouplingKeyBean.ParameterItems.get(5);
                            String shortDtr = !TextUtils.isEmpty(shortDtrBean.editValue) ? shortDtrBean.editValue : shortDtrBean.CurrentValue;
                            String groupDtr = !TextUtils.isEmpty(groupDtrBean.editValue) ? groupDtrBean.editValue : groupDtrBean.CurrentValue;
                            String tempStr1 = String.format("%02x", Integer.parseInt(groupDtr)) + String.format("%02x", Integer.parseInt(shortDtr));
                            LogUtils.e("shortDtr", tempStr1);
                            bean.temp = Integer.parseInt(tempStr1, 16);
                        }
                    }
                }
            }
            LogUtils.e("powerFunctionItemBean", powerFunctionItemBean.Name, currentValue);
        }
    }

    /**
     * Codes 16 to 31 are named as scenes 0 to 15. Other codes are looked up in the arrays filled
     * by initView, so this must run after them. An unknown code returns "".
     */
    private String getCommandName(int commandCode) {
        if (commandCode >= 16 && commandCode <= 31) {
            String groupSetSceneNumState = getViewTextOrNull("go_to_scene_num");
            return String.format(Locale.CHINA, TextUtils.isEmpty(groupSetSceneNumState) ?
                    getContext().getString(R.string.go_to_scene_num) : groupSetSceneNumState, commandCode - 16);
        } else {
            for (int i = 0; i < mAllCmdCodeArr.length; i++) {
                if (commandCode == mAllCmdCodeArr[i]) {
                    return mAllCommandNameArray[i];
                }
            }
        }
        return "";
    }

    /**
     * An App text override under key wins when it is non-empty; otherwise the string resource is
     * used.
     */
    private String getResString(int stringId,String key){
        String stringFromKey = getViewTextOrNull(key);
        if(TextUtils.isEmpty(stringFromKey)){
            return getContext().getString(stringId);
        }
        return stringFromKey;
    }

    /**
     * The isDimming flag is true for type 1 rows, which then get the five-entry long-press list
     * instead of the full list.
     */
    private void showCommandPicker(boolean isDimming, DaliCouplingBean bean) {
        OptionPicker picker = new OptionPicker(getContext());
        picker.getCancelView().setTextColor(ContextCompat.getColor(getContext(), R.color.gary_white1));
        picker.getTitleView().setTextColor(ContextCompat.getColor(getContext(), R.color.white_black));
        picker.getOkView().setTextColor(ContextCompat.getColor(getContext(), R.color.white_black));
        picker.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.item_color));
        WheelView wheelView = picker.getWheelView();
        wheelView.setTextSize(36);
        wheelView.setSelectedTextSize(42);
        picker.setTitle(getResString(R.string.command,"command"));
        picker.setBodyWidth((int) (ScreenUtils.getScreenWidth() * 0.8));
        picker.setData(isDimming ? mLongPressCommandList : mCommandList);
        // Matched by display name; a name that is not found opens the wheel on entry 0.
        picker.setDefaultPosition(getCmdPosition(bean.type, bean.cmdName));
        picker.setOnOptionPickedListener((position, item) -> {
            DaliTypeBean item1 = (DaliTypeBean) item;
            bean.cmdName = item1.name;
            // cmdType is chosen by name, because dapc and off_light share command code 0: dapc is
            // 1, color setting is 2, and everything else is 0.
            if(item1.name.equals(getResString(R.string.dapc,"dapc"))){
                bean.cmdType = 1;
            }else if(item1.name.equals(getResString(R.string.color_setting,"color_setting"))){
                bean.cmdType = 2;
            }else{
                bean.cmdType = 0;
            }
            bean.cmd = item1.commandCode;
            // The picked values go into the same bean object that the row shows, so refreshing the
            // row is enough.
            mAdapter.notifyItemChanged(mSelectPosition);
        });
        picker.show();
    }

    /**
     * Returns the index of cmdName in the list used for this row type, or 0 when the name is
     * missing or empty.
     */
    private int getCmdPosition(int type, String cmdName) {
        if (type == 0) {
            for (int i = 0; i < mCommandList.size(); i++) {
                if (mCommandList.get(i).name.equals(cmdName)) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < mLongPressCommandList.size(); i++) {
                if (mLongPressCommandList.get(i).name.equals(cmdName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Highlights the header button at index mSelectAddressType - 1 and resets the others; with
     * type 0 none is highlighted.
     */
    private void initViewState() {
        for (int i = 0; i < tvAddressList.size(); i++) {
            AppCompatTextView tvAddress = tvAddressList.get(i);
            if (i == mSelectAddressType - 1) {
                tvAddress.setSelected(true);
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_select, 0, 0, 0);
            } else {
                tvAddress.setSelected(false);
                tvAddress.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_state_normal2, 0, 0, 0);
            }
        }
    }

    /**
     * Both animations scale from the center.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withScale(new ScaleConfig().from(Direction.CENTER).to(Direction.IDLE))
                .toDismiss();
    }

    /**
     * Returns null when there is no App instance; callers treat null and empty alike and fall back
     * to resources.
     */
    private String getViewTextOrNull(String key) {
        App instance = App.Companion.getInstance();
        if (instance != null) {
            return instance.getViewTextOrNull(key);
        }
        return null;
    }

}
