/*
 * Turns a byte array into rows of four bytes for a BaseQuickAdapter list. setMyData rebuilds the
 * row beans, each with a decimal address label, four hex values and four printable characters.
 * setStartAndNum must be called first so that the labels begin at the read's start address.
 * convert then copies those three strings into the row's TextViews.
 */
package com.dallatro.easysetnew.ui;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.data.ReadAddressBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.st.st25sdk.Helper;
import com.st.st25sdk.STException;

import java.util.ArrayList;
import java.util.List;

public class ReadAddressAdapter extends BaseQuickAdapter<ReadAddressBean, BaseViewHolder> {
    /**
     * Reused on every call: it is cleared before each rebuild and then passed to setList.
     */
    private final List<ReadAddressBean> myList = new ArrayList<>();
    private int mStartAddress;
    private int mNumberOfBytes;
    private final int NBR_OF_BYTES_PER_RAW = 4;

    public ReadAddressAdapter() {
        super(R.layout.list_item_read_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadAddressBean item) {
        helper.setText(R.id.addrTextView,item.address);
        helper.setText(R.id.hexValueTextView,item.hexValues);
        helper.setText(R.id.asciiValueTextView,item.asciiValue);
    }
    public void setMyData(byte[] data) {
        int numberOfRaw;
        myList.clear();
        try {
            // Rounds up so that a partial last row is kept: 10 bytes give 3 rows, and the third
            // holds bytes 8 and 9 plus two blank slots. A thrown STException leaves zero rows and
            // an empty list.
            numberOfRaw = Helper.divisionRoundedUp(data.length, NBR_OF_BYTES_PER_RAW);
        } catch (STException e) {
            e.printStackTrace();
            numberOfRaw = 0;
        }
        for (int i = 0; i < numberOfRaw; i++) {
            ReadAddressBean viewHolder = new ReadAddressBean();

            // Two spaces keep a missing byte as wide as a two-digit hex value, so short rows stay
            // aligned.
            String hexValue1 = "  ";
            String hexValue2 = "  ";
            String hexValue3 = "  ";
            String hexValue4 = "  ";

            char charValue1 = ' ';
            char charValue2 = ' ';
            char charValue3 = ' ';
            char charValue4 = ' ';

            if (i * NBR_OF_BYTES_PER_RAW < data.length) {
                Byte byteValue = data[i * NBR_OF_BYTES_PER_RAW];
                hexValue1 = Helper.convertByteToHexString(byteValue).toUpperCase();
                charValue1 = getChar(byteValue);
            }

            if ((i * NBR_OF_BYTES_PER_RAW) + 1 < data.length) {
                Byte byteValue = data[(i * NBR_OF_BYTES_PER_RAW) + 1];

                hexValue2 = Helper.convertByteToHexString(byteValue).toUpperCase();
                charValue2 = getChar(byteValue);
            }

            if ((i * NBR_OF_BYTES_PER_RAW) + 2 < data.length) {
                Byte byteValue = data[(i * NBR_OF_BYTES_PER_RAW) + 2];
                hexValue3 = Helper.convertByteToHexString(byteValue).toUpperCase();
                charValue3 = getChar(byteValue);
            }

            if ((i * NBR_OF_BYTES_PER_RAW) + 3 < data.length) {
                Byte byteValue = data[(i * NBR_OF_BYTES_PER_RAW) + 3];
                hexValue4 = Helper.convertByteToHexString(byteValue).toUpperCase();
                charValue4 = getChar(byteValue);
            }


            // Labels step by four from mStartAddress: with a start of 0 the rows read 0, 4 and 8.
            viewHolder.address = String.format("%s %3d: ", getContext().getResources().getString(R.string.addr),
                    mStartAddress + (i * NBR_OF_BYTES_PER_RAW));

            viewHolder.hexValues = String.format("%s %s %s %s", hexValue1, hexValue2, hexValue3, hexValue4);

            viewHolder.asciiValue = String.format("  %c%c%c%c", charValue1, charValue2, charValue3, charValue4);
            myList.add(viewHolder);
        }
        setList(myList);
    }

    public void setStartAndNum(int start,int num){
        mStartAddress = start;
        mNumberOfBytes = num;
    }

    /**
     * The byte is signed, so only 0x21 to 0x7F print; control bytes, the space byte and bytes 0x80
     * and up (negative here) all show as a space.
     */
    private char getChar(Byte byteValue) {
        if (byteValue > 0x20)
            return (char) (byteValue & 0xFF);
        else
            return ' ';
    }
}
