/*
 * Reads a tag's memory and shows it as an address, hex and ASCII table. While the activity is
 * resumed, foreground dispatch routes tag intents here; onNewIntent stores each one and onResume
 * passes it to processIntent. A reversed UID equal to UNTRACEABLE_UID opens a session through
 * myAsyncTask; any other UID starts TagDiscovery, whose result in onTagDiscoveryCompleted stores
 * the static mTag and starts readData on a new thread. That thread reads bytes and hands them to
 * ReadAddressAdapter on the UI thread, so mTag, mBuffer and the start and count fields are shared
 * across threads.
 */
package com.dallatro.easysetnew.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dallatro.easysetnew.R;
import com.dallatro.easysetnew.utils.TagDiscovery;
import com.dallatro.easysetnew.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.Helper;
import com.st.st25sdk.MultiAreaInterface;
import com.st.st25sdk.NFCTag;
import com.st.st25sdk.STException;
import com.st.st25sdk.STLog;
import com.st.st25sdk.TagHelper;
import com.st.st25sdk.type2.Type2Tag;
import com.st.st25sdk.type4a.Type4Tag;
import com.st.st25sdk.type5.STType5Tag;
import com.st.st25sdk.type5.Type5Tag;
import com.st.st25sdk.type5.st25tvc.ST25TVCTag;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public class InfoActivity extends AppCompatActivity implements TagDiscovery.onTagDiscoveryCompletedListener {

    private NfcAdapter mNfcAdapter;
    private static final String TAG = "InfoActivity";
    private PendingIntent mPendingIntent;
    private boolean isHasNfc;
    /**
     * This is compared with the tag ID after processIntent reverses it, so the comparison is made
     * in reversed byte order.
     */
    public static final byte[] UNTRACEABLE_UID = {(byte) 0xE0, 0x02, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    public final static String NEW_TAG = "new_tag";
    /**
     * Static, so the last discovered tag outlives this activity instance. It is written in
     * onTagDiscoveryCompleted and on the async task's background thread, and read by readData on
     * its worker thread.
     */
    private static NFCTag mTag;

    private AppCompatTextView tv_name,tv_ble;
    private FloatingActionButton mFab;
    private EditText mStartAddressEditText, mNbrOfBytesEditText;
    /**
     * mStartAddress keeps its default 0 unless startSmartTagReadGetParametersFromUI parses the
     * text field; readData overwrites mNumberOfBytes with the tag's full memory size.
     */
    private int mStartAddress, mNumberOfBytes;
    /**
     * Filled by the read thread and handed to the adapter from a runnable posted to the UI thread;
     * the runnable reads the field when it runs, not when it is posted.
     */
    byte mBuffer[] = null;
    private ReadAddressAdapter addressAdapter;

    @Override
    public void onTagDiscoveryCompleted(NFCTag mTag, TagHelper.ProductID productID, STException CustomInfoRequested) {

        // A non-null exception means discovery failed: the error toast is shown and neither mTag
        // nor the name view is touched.
        if (CustomInfoRequested != null) {
            Log.i(TAG, CustomInfoRequested.toString());
            Toast.makeText(InfoActivity.this.getApplication(), R.string.error_while_reading_the_tag, Toast.LENGTH_LONG).show();
            return;
        }
        InfoActivity.mTag = mTag;
        if (mTag != null){
            tv_name.setText(mTag.getName());
        }
        // The read does tag I/O, so it runs on a new thread; every UI update inside readData goes
        // back through runOnUiThread.
        new Thread(InfoActivity.this::readData).start();
        Log.e(TAG, "onTagDiscoveryCompleted: "+productID );

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        //Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("NFC");
            // Enable the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tv_name = findViewById(R.id.tv_name);
        mStartAddressEditText = findViewById(R.id.startAddressEditText);
        mStartAddressEditText.setText(String.valueOf(0));

        mNbrOfBytesEditText = findViewById(R.id.nbrOfBytesEditText);
        mNbrOfBytesEditText.setText(String.valueOf(64));
        RecyclerView rv_data = findViewById(R.id.rv_view);
         addressAdapter = new ReadAddressAdapter();
        rv_data.setAdapter(addressAdapter);
        mFab = findViewById(R.id.fab);
        mFab.setOnClickListener(view -> {
        });

        init();
    }

    private void init() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // The PendingIntent reopens this same activity with SINGLE_TOP, so while it is on top a
        // tag arrives through onNewIntent instead of starting a new instance; FLAG_MUTABLE lets
        // the system add the tag extras to the intent.
        mPendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //nfc使能
        if (mNfcAdapter != null) {
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in the foreground; onPause turns this off again.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
            isHasNfc = true;
        } else {
            isHasNfc = false;
        }
        // Runs on every resume, including the first one after onCreate, using whatever intent is
        // current at that moment.
        processIntent(getIntent());//处理data
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onResume gets called after this to handle the intent
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent " + intent);

    /*
     * Android Studio gives a warning that getIntent() should be called instead of
     * this method. We need however to store the new intent such that onResume processes
     * it. This method is only called when the activity is already started. Otherwise, onCreate
     * is called and it handles the new intent by calling onResume.
     */
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mNfcAdapter != null) {
            try {
                mNfcAdapter.disableForegroundDispatch(this);
                Log.v(TAG, "disableForegroundDispatch");
            } catch (IllegalStateException e) {
                // Assumed to happen while the application is terminating; ignore it.
                Log.w(TAG, "Illegal State Exception disabling NFC. Assuming application is terminating.");
            } catch (UnsupportedOperationException e) {
                Log.w(TAG, "FEATURE_NFC is unavailable.");
            }
        }
    }

    /**
     * Reads only the first record of the first NDEF message in the intent and decodes its whole
     * payload as UTF-8, with no parsing by record type. Returns an empty string when the intent
     * carries no NDEF messages.
     */
    public String readNFCFromTag(Intent intent) {
        Parcelable[] rawArray = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (rawArray != null) {
            NdefMessage mNdefMsg = (NdefMessage) rawArray[0];
            NdefRecord mNdefRecord = mNdefMsg.getRecords()[0];
            if (mNdefRecord != null) {
                String readResult;
                String text = "";
                byte[] payload = mNdefRecord.getPayload();
                readResult = new String(payload, StandardCharsets.UTF_8);
                text = readResult;
                Log.e(TAG, "readNFCFromTag 1: " + readResult);
                return text;
            } else {
                Log.e(TAG, "readNFCFromTag 2: ");
            }
        }
        Log.e(TAG, "readNFCFromTag: 3");
        return "";
    }


    /**
     * Process the data received with the intent. When it's a new tag discovery, it launches
     * the related treatment.
     *
     * @param intent
     */

    private void processIntent(Intent intent) {

        if (intent == null)
            return;
        Log.d(TAG, "processIntent " + intent);

        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

        if (tagFromIntent != null) {

            // The same reversed array is later passed to the tag constructor on the untraceable
            // path.
            byte[] uid = Helper.reverseByteArray(tagFromIntent.getId());
            if (java.util.Arrays.equals(uid, UNTRACEABLE_UID)) {
                Log.e(TAG, "-uid--leaveUntraceableMode---");
                // This path never calls onTagDiscoveryCompleted, so no read follows; a success
                // only reaches requestUntraceableModePwd, which just logs.
                leaveUntraceableMode(tagFromIntent, uid);
            } else {
                Log.e(TAG, "-uid--TagDiscovery---");
                // Discovery runs asynchronously, with this activity passed as its listener.
                TagDiscovery tagDiscovery = new TagDiscovery(InfoActivity.this);
                tagDiscovery.execute(tagFromIntent);
            }
            // Clearing the intent stops the next onResume from handling the same tag again.
            setIntent(null);
        }
    }

    /* Opens a session on a tag in untraceable mode, in the background.
     */
    private void leaveUntraceableMode(Tag tagFromIntent, byte[] uid) {

        AndroidReaderInterface readerInterface = AndroidReaderInterface.newInstance(tagFromIntent);
        myAsyncTask mTask = new myAsyncTask(Action.LEAVE_UNTRACEABLE_MODE, readerInterface, uid);
        mTask.execute();
    }


    private void requestUntraceableModePwd() {


        Log.e(TAG, "requestUntraceableModePwd");

    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target and removes the
     * activities above it; request code 1 identifies the returned result.
     */
    private void startTagActivity(Class<?> activity, int icon) {
        Intent i = new Intent(this, activity);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra(NEW_TAG, true);
        startActivityForResult(i, 1);
    }

    /**
     * Both fields are parsed even if the first one fails, so each bad field shows its own toast.
     * Text such as "12a" throws NumberFormatException and makes the method return false, but
     * negative numbers pass. The keyboard is hidden in every case.
     */
    private boolean startSmartTagReadGetParametersFromUI() {
        Boolean valid = true;

        try {
            mStartAddress = Integer.parseInt(mStartAddressEditText.getText().toString());
        } catch (Exception e) {
            STLog.e("Bad Start Address" + e.getMessage());
            showToast(R.string.bad_start_address);
            valid = false;
        }

        try {
            mNumberOfBytes = Integer.parseInt(mNbrOfBytesEditText.getText().toString());
        } catch (Exception e) {
            STLog.e("Bad Numbers of Bytes" + e.getMessage());
            showToast(R.string.bad_number_of_bytes);
            valid = false;
        }

        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        return valid;
    }

    private void readData() { //读操作
        // Only Type5 tags are read; the Type2 and Type4 branches just log.
        if (mTag instanceof Type5Tag) {
            Log.e(TAG, "Type5Tag");
            mBuffer = null;
            try {
                // The byte count is replaced by the tag's whole memory size, so the read requests
                // that many bytes starting at mStartAddress.
                mNumberOfBytes =  mTag.getMemSizeInBytes();
                mBuffer = getTag().readBytes(mStartAddress, mNumberOfBytes);
            } catch (STException e) {
                // Errors map to toasts: not in the field, four protection-related errors that
                // share one message, and a generic failure for everything else. mBuffer stays null
                // after any of them.
                switch (e.getError()) {
                    case TAG_NOT_IN_THE_FIELD:
                        showToast(R.string.tag_not_in_the_field);
                        break;
                    case PASSWORD_NEEDED:
                    case WRONG_SECURITY_STATUS:
                    case ISO15693_BLOCK_IS_LOCKED:
                    case ISO15693_BLOCK_PROTECTED:
                        showToast(R.string.area_protected_in_read);
                        break;
                    default:
                        showToast(R.string.Command_failed);
                        break;

                }

                Log.e(TAG, e.getMessage());
            }

            int nbrOfBytesRead = 0;
            if (mBuffer != null) {
                nbrOfBytesRead = mBuffer.length;
                // The format below reads indexes 2 through 8.
                if (mBuffer.length > 9) {
                    // Each field is one converted byte or the sum of two, zero-padded to 2 or 3
                    // digits. If bytes 2 to 8 convert to 1,2,3,4,5,6,7, the result is
                    // "01-02-007-05-013".
                    String iotIdStr = String.format(Locale.CHINA,"%02d-%02d-%03d-%02d-%03d", Utils.byteToInt(mBuffer[2]),
                            Utils.byteToInt(mBuffer[3]), (Utils.byteToInt(mBuffer[4]) + Utils.byteToInt(mBuffer[5])),
                            Utils.byteToInt(mBuffer[6]), (Utils.byteToInt(mBuffer[7]) + Utils.byteToInt(mBuffer[8])));//读取的数据
                    Log.e(TAG, "--------- "+iotIdStr+" "+mBuffer[2]+" "+mBuffer[3]+" "+mBuffer[4]+" "+mBuffer[5]+" "+mBuffer[6]+" "+mBuffer[7]+" "+mBuffer[8]);
                    String url = String.format("http://203.0.113.50/api/index/down?u=%s.json&softId=1&fileType=%d", iotIdStr, 2);
                }
                BigInteger bi = new BigInteger("FF", 16);
                byte[] bytes = new byte[2];
                bytes[0] = mBuffer[4];
                bytes[1] = mBuffer[5];
                Log.e(TAG, "du----arr "+Arrays.toString(bytes)+"   "+Helper.convertHexByteArrayToString(bytes)+"  "+bi.intValue()+" "+Utils.byteToInt(mBuffer[9]));
                // Called on the worker thread before setMyData is posted, so the adapter already
                // has the start address when it builds the row labels.
                addressAdapter.setStartAndNum(mStartAddress,mNumberOfBytes);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setMyData rebuilds the list through setList, which changes the
                        // RecyclerView, so it runs on the UI thread.
                        addressAdapter.setMyData(mBuffer);
                    }
                });
                Log.e(TAG, "du---- "+Arrays.toString(mBuffer));
            }
            // nbrOfBytesRead stays 0 when the read threw, so a failed read also reaches this
            // toast, with a count of 0; a full read of mNumberOfBytes shows nothing.
            if (nbrOfBytesRead != mNumberOfBytes) {
                final int bytesRead = nbrOfBytesRead;
                // Called from a worker thread: toasts must be shown on the UI thread
                runOnUiThread(() -> Toast.makeText(InfoActivity.this.getApplication(),
                        getString(R.string.error_during_read_operation, bytesRead),
                        Toast.LENGTH_LONG).show());
            }

        }else  if (mTag instanceof Type2Tag) {
            Log.e(TAG, "Type2Tag");

        } else  if (mTag instanceof Type4Tag) {
            Log.e(TAG, "Type4Tag");
        }


    }


    /**
     * Returns 1 for tags that are not both multi-area and ST type 5, otherwise the area that holds
     * the byte address, and -1 if the lookup throws.
     */
    private int getAreaIdFromAddressInBytesForType5Tag(int addressInBytes) {

        int areaId = 1;

        if ((getTag() instanceof MultiAreaInterface) && (getTag() instanceof STType5Tag)) {
            MultiAreaInterface r = (MultiAreaInterface) getTag();
            try {
                areaId = r.getAreaFromByteAddress(addressInBytes);

            } catch (STException e) {
                areaId = -1;
            }
        }

        return areaId;
    }


    /**
     * Selects the work in doInBackground and the follow-up in onPostExecute;
     * TOGGLE_UNTRACEABLE_MODE_PWD falls into the default branches and ends as ACTION_FAILED.
     */
    enum Action {
        LEAVE_UNTRACEABLE_MODE, INSTANTIATE_TAG, TOGGLE_UNTRACEABLE_MODE_PWD
    }

    /**
     * CONFIG_PASSWORD_NEEDED gets no toast in onPostExecute.
     */
    enum ActionStatus {
        ACTION_SUCCESSFUL, ACTION_FAILED, TAG_NOT_IN_THE_FIELD, CONFIG_PASSWORD_NEEDED
    }

    private NFCTag getTag() {
        return mTag;
    }

    /**
     * Posts the toast to the UI thread, so it can be called from readData's worker thread.
     */
    private void showToast(int resId) {
        runOnUiThread(() -> Toast.makeText(getApplication(), resId, Toast.LENGTH_LONG).show());
    }

    /**
     * Perform asynchronously Leave the untraceable mode.
     */
    private class myAsyncTask extends AsyncTask<Void, Void, ActionStatus> {
        Action mAction;
        byte[] mUid;
        AndroidReaderInterface mReaderInterface;

        public myAsyncTask(Action action, AndroidReaderInterface readerInterface, byte[] uid) {
            this.mAction = action;
            this.mUid = uid;
            this.mReaderInterface = readerInterface;
        }

        /**
         * Runs off the UI thread and writes the static mTag there; STException errors become
         * statuses so that onPostExecute can react on the UI thread.
         */
        @Override
        protected ActionStatus doInBackground(Void... voids) {

            ActionStatus actionStatus;

            try {
                switch (mAction) {
                    case LEAVE_UNTRACEABLE_MODE:

                        // Open a session without password.
                        mTag = new ST25TVCTag(mReaderInterface, mUid, false);

                        // Everything went fine.
                        actionStatus = ActionStatus.ACTION_SUCCESSFUL;


                        break;
                    case INSTANTIATE_TAG:

                        // Uses the two-argument constructor rather than the password-less session
                        // form above, and sets the name before the tag is shared through mTag.
                        ST25TVCTag st25tvcTag = new ST25TVCTag(mReaderInterface, mUid);
                        st25tvcTag.setName("ST25TV02KC");
                        mTag = st25tvcTag;
                        // Everything went fine.
                        actionStatus = ActionStatus.ACTION_SUCCESSFUL;


                        break;

                    default:
                        actionStatus = ActionStatus.ACTION_FAILED;
                        break;
                }

            } catch (STException e) {
                switch (e.getError()) {

                    case CONFIG_PASSWORD_NEEDED:
                        actionStatus = ActionStatus.CONFIG_PASSWORD_NEEDED;
                        break;

                    case TAG_NOT_IN_THE_FIELD:
                        actionStatus = ActionStatus.TAG_NOT_IN_THE_FIELD;

                        break;

                    default:
                        e.printStackTrace();
                        actionStatus = ActionStatus.ACTION_FAILED;

                }

            }
            return actionStatus;
        }

        @Override
        protected void onPostExecute(ActionStatus actionStatus) {
            // Only INSTANTIATE_TAG continues into onTagDiscoveryCompleted, which starts the read
            // thread.
            if (actionStatus == ActionStatus.ACTION_SUCCESSFUL)
                switch (mAction) {

                    case LEAVE_UNTRACEABLE_MODE:
                        requestUntraceableModePwd();
                        break;

                    case INSTANTIATE_TAG:
                        onTagDiscoveryCompleted(mTag, TagHelper.ProductID.PRODUCT_ST_ST25TV02KC, null);

                        break;

                    default:
                        break;
                }

            else if (actionStatus == ActionStatus.ACTION_FAILED)
                showToast(R.string.error_while_updating_the_tag);

            else if (actionStatus == ActionStatus.TAG_NOT_IN_THE_FIELD)
                showToast(R.string.tag_not_in_the_field);


        }

        /**
         * Shows the toast directly because onPostExecute already runs on the UI thread; inside
         * this class it shadows the activity's posting version.
         */
        private void showToast(int resId) {
            Toast.makeText(InfoActivity.this.getApplication(), getResources().getString(resId), Toast.LENGTH_LONG).show();
        }
    }
}
