/*
 * Shows the text of NFC tags scanned while the activity is in front, and on start downloads a JSON
 * file once into the Downloads folder. onCreate builds a PendingIntent that points back at this
 * same activity, and onResume hands it to NFC foreground dispatch, so each scanned tag comes back
 * through onNewIntent. onNewIntent decodes the first record of the first NDEF message into the
 * text view. getData runs in a lifecycle coroutine and skips the download when the target file
 * already exists.
 */
package com.dallatro.easysetnew

import android.Manifest
import android.app.PendingIntent
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.utils.Android10DownloadFactory
import java.io.File
import kotlinx.coroutines.launch
import rxhttp.RxHttp
import rxhttp.awaitResult
import rxhttp.toDownload

class MainActivity : AppCompatActivity() {
    private val TAG = "MainActivity"
    private var mLicenseAgreement = false
    private var tvTx: AppCompatTextView? = null
    /**
     * NFC nfc适配器
     */
    private var mNfcAdapter: NfcAdapter? = null
    /**
     * 待处理intent
     */
    private var mPendingIntent: PendingIntent? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        tvTx = findViewById(R.id.tv_tx)
        tvTx?.setOnClickListener {
            Log.e("atg", "asdffgg---${hasNfc()}")
        }
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        // SINGLE_TOP delivers tag intents to the running instance through onNewIntent instead of
        // starting a new copy; from Android S on, FLAG_MUTABLE lets the system add the tag extras
        // to the intent.
        mPendingIntent =
            PendingIntent.getActivity(this, 0, Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        // The coroutine is bound to the activity lifecycle, so a download still running is
        // cancelled when the activity is destroyed.
        lifecycleScope.launch {
            getData()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent " + intent)
        if (NfcAdapter.ACTION_NDEF_DISCOVERED == intent.action) {
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED == intent.action) {
        } else if (NfcAdapter.ACTION_TAG_DISCOVERED == intent.action) {
        }
        val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
        val msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        // Tags without NDEF messages stop here; only the first message and its first record are
        // read.
        if (msgs == null) return
        var result: String? = null
        val msg =
            (msgs[0] as NdefMessage)
        val record = msg.records[0]
        if (record != null) {
            val payload = record.payload
            // An NFC Forum Text record payload is a status byte, a language code, then the text.
            // The low six bits of the status byte give the language length, and bit 7 selects
            // UTF-16. For example, status 0x02 with "en" and then "hi" gives langLen 2, so the
            // text starts at offset 3 with length size−3 = 2.
            result = if (record.tnf == NdefRecord.TNF_WELL_KNOWN && record.type.contentEquals(NdefRecord.RTD_TEXT) && payload.isNotEmpty()) {
                val langLen = payload[0].toInt() and 0x3F
                val charset = if ((payload[0].toInt() and 0x80) != 0) Charsets.UTF_16 else Charsets.UTF_8
                String(payload, langLen + 1, payload.size - langLen - 1, charset)
            } else {
                // Any other record type is read as raw bytes in the platform default charset.
                String(payload)
            }
            tvTx?.text = result
            Log.d(TAG, "readResult: $result")
        }
    }

    override fun onResume() {
        super.onResume()
        if (mNfcAdapter != null) {
            // Null filters and tech lists route every discovered tag to this activity while it is
            // resumed.
            mNfcAdapter!!.enableForegroundDispatch(this, mPendingIntent, null, null)
            val isNfcEnabled = mNfcAdapter!!.isEnabled
        } else {
            Toast.makeText(this, R.string.nfc_not_available, Toast.LENGTH_SHORT).show()
        }
    }

    private suspend fun getData() {

        val DOWNLOAD_DIR = Environment.DIRECTORY_DOWNLOADS.toString()
        // If the file is already in Downloads, the method returns, so the request runs only while
        // the file is missing.
        val saveFile = File(Environment.getExternalStorageDirectory().toString() + "/" + DOWNLOAD_DIR + "/28-12-013-01-001.json")
        if (saveFile.exists()) {
            LogUtils.e("MainActivity", "---文件存在----")
            return
        }

        val param = RxHttp.get("http://203.0.113.10/api/index/down?u=28-12-013-01-001.json&softId=1&fileType=2")

        param
            .toDownload(Android10DownloadFactory(this, "28-12-013-01-001.json"), false){
                it.progress
                it.currentSize
                it.totalSize
            }
            .awaitResult {
                Log.e("Taga", "下载完成, ${it.encodedPath}")
            }.onFailure {
                Log.e("Taga", "下载失败 ${it.message}")
            }


    }


    /**
     * 检查设备硬件是否可以使用nfc
     */
    private fun hasNfc(): Boolean {
        // This only reports whether the hardware exists, not whether NFC is turned on.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
    }

    //判断蓝牙是否支持
    private fun hasBle() {
        // finish() only asks the activity to close, so the method keeps running; the safe call
        // below guards the null-adapter case.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }
        val bluetoothManager = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        //获取蓝牙适配器实例
        val bluetoothAdapter = bluetoothManager.adapter
        //判断设备是否支持蓝牙
        if (null == bluetoothAdapter) {
            Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show()
            finish()
        }
        bluetoothAdapter?.let {
            //检查蓝牙是否打开
            if (it.isEnabled) {
                bluetoothAdapter.isMultipleAdvertisementSupported
            } else {
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            }
        }

    }
}
