package com.dallatro.easysetnew.utils;

import android.nfc.Tag;
import android.os.AsyncTask;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.Helper;
import com.st.st25sdk.NFCTag;
import com.st.st25sdk.STException;
import com.st.st25sdk.TagHelper;
import com.st.st25sdk.type5.STType5Tag;
import com.st.st25sdk.type5.st25dv.ST25DVTag;
import com.st.st25sdk.type5.st25dvpwm.ST25DVPwmTag;
import com.st.st25sdk.type5.st25tvc.ST25TVCTag;

/**
 * 标签识别: turns the tag Android discovered into the ST25 SDK tag of its product. performTagDiscovery
 * does it on the caller's thread; execute(tag) does it in the background and reports to the listener.
 */
public class TagDiscovery extends AsyncTask<Tag, Void, STException> {

    public interface onTagDiscoveryCompletedListener {
        void onTagDiscoveryCompleted(NFCTag nfcTag, TagHelper.ProductID productId, STException error);
    }

    private final onTagDiscoveryCompletedListener mListener;
    private NFCTag nfcTag;
    private TagHelper.ProductID productId;

    public TagDiscovery(onTagDiscoveryCompletedListener listener) {
        mListener = listener;
    }

    public static TagDiscovery performTagDiscovery(Tag tag) throws STException {
        TagDiscovery tagDiscovery = new TagDiscovery(null);
        tagDiscovery.discover(tag);
        return tagDiscovery;
    }

    public NFCTag getNfcTag() {
        return nfcTag;
    }

    private void discover(Tag tag) throws STException {
        AndroidReaderInterface readerInterface = AndroidReaderInterface.newInstance(tag);
        // Android gives the ISO 15693 UID least significant byte first; the SDK takes it the other way.
        byte[] uid = Helper.reverseByteArray(tag.getId());
        productId = TagHelper.identifyProduct(readerInterface);
        switch (productId) {
            case PRODUCT_ST_ST25DV:
                nfcTag = new ST25DVTag(readerInterface, uid);
                break;
            case PRODUCT_ST_ST25DV_PWM:
                nfcTag = new ST25DVPwmTag(readerInterface, uid);
                break;
            case PRODUCT_ST_ST25TV02KC:
                nfcTag = new ST25TVCTag(readerInterface, uid);
                break;
            default:
                nfcTag = new STType5Tag(readerInterface, uid);
                break;
        }
    }

    @Override
    protected STException doInBackground(Tag... tags) {
        try {
            discover(tags[0]);
            return null;
        } catch (STException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(STException error) {
        mListener.onTagDiscoveryCompleted(nfcTag, productId, error);
    }
}
