// Stand-in for the phone's NFC field and NFC service: the stand-in tags (StandInTag) in the field, by
// UID. register() puts a tag in the field and returns the android.nfc.Tag that Android would hand to
// the app for the tap; its tag service is the small one below, so android.nfc.tech.NfcV.transceive
// runs Android's own code and its frames reach the registered tag. The ST25 SDK
// replacement finds the same tag by the Tag's id. remove() takes a tag out of the field.
package standin.nfc;

import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInTags {

    private static final Map<String, StandInTag> TAGS = new ConcurrentHashMap<>();

    private StandInTags() {
    }

    /**
     * Puts the tag in the field under id, the UID as android.nfc.Tag#getId gives it (least significant
     * byte first, 0xE0 last; the byte before 0xE0 is the manufacturer code), and returns the tap's Tag.
     */
    public static Tag register(byte[] id, StandInTag tag) {
        tag.mId = id.clone();
        TAGS.put(Arrays.toString(id), tag);
        return tap(id);
    }

    /** Another tap of a registered tag: a new android.nfc.Tag and a new RF session. */
    public static Tag tap(byte[] id) {
        get(id).newSession();
        Bundle extras = new Bundle();
        extras.putByte(NfcV.EXTRA_RESP_FLAGS, (byte) 0);
        extras.putByte(NfcV.EXTRA_DSFID, (byte) 0);
        Tag tag = new Tag(id.clone(), new int[]{TagTechnology.NFC_V}, new Bundle[]{extras}, 0, 0L,
                new Service(id.clone()));
        // Robolectric's ShadowBasicTagTechnology makes NfcV.connect() a flag that never reaches the
        // Tag, while NfcV.transceive checks the Tag's connected technology: set it as connect() would.
        tag.setConnectedTechnology(TagTechnology.NFC_V);
        return tag;
    }

    /** The tag leaves the field: NfcV reports the tag lost, the SDK TAG_NOT_IN_THE_FIELD. */
    public static void remove(byte[] id) {
        TAGS.remove(Arrays.toString(id));
    }

    /** The tag in the field under id, or null. */
    public static StandInTag get(byte[] id) {
        return TAGS.get(Arrays.toString(id));
    }

    /** Android's tag service for one tap: connects while the tag is in the field, carries frames. */
    private static final class Service extends INfcTag.Stub {
        private final byte[] mId;

        Service(byte[] id) {
            mId = id;
        }

        @Override
        public int connect(int nativeHandle, int technology) {
            return get(mId) != null ? 0 : -1; // ErrorCodes.SUCCESS / ERROR_IO
        }

        @Override
        public int reconnect(int nativeHandle) {
            return connect(nativeHandle, TagTechnology.NFC_V);
        }

        @Override
        public int[] getTechList(int nativeHandle) {
            return new int[]{TagTechnology.NFC_V};
        }

        @Override
        public boolean isNdef(int nativeHandle) {
            return false;
        }

        @Override
        public boolean isPresent(int nativeHandle) {
            return get(mId) != null;
        }

        @Override
        public TransceiveResult transceive(int nativeHandle, byte[] data, boolean raw) {
            StandInTag tag = get(mId);
            if (tag == null) return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
            byte[] answer = tag.transceive(data);
            return answer == null ? new TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
                    : new TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer);
        }

        @Override
        public NdefMessage ndefRead(int nativeHandle) {
            return null;
        }

        @Override
        public int ndefWrite(int nativeHandle, NdefMessage msg) {
            return -1;
        }

        @Override
        public int ndefMakeReadOnly(int nativeHandle) {
            return -1;
        }

        @Override
        public boolean ndefIsWritable(int nativeHandle) {
            return false;
        }

        @Override
        public int formatNdef(int nativeHandle, byte[] key) {
            return -1;
        }

        @Override
        public Tag rediscover(int nativehandle) {
            return null;
        }

        @Override
        public int setTimeout(int technology, int timeout) {
            // Android's NFC service keeps a timeout per technology and applies it to transceive.
            // This stub ignores the value: answers come at once, and getTimeout always gives 0.
            return 0;
        }

        @Override
        public int getTimeout(int technology) {
            return 0;
        }

        @Override
        public void resetTimeouts() {
        }

        @Override
        public boolean canMakeReadOnly(int ndefType) {
            return false;
        }

        @Override
        public int getMaxTransceiveLength(int technology) {
            return 253;
        }

        @Override
        public boolean getExtendedLengthApdusSupported() {
            return false;
        }

        @Override
        public boolean isTagUpToDate(long cookie) {
            // Android's service treats a Tag from an earlier discovery as out of date. Here every
            // Tag stays usable, even one from an older tap().
            return true;
        }
    }
}
