// Stand-in for the BLE-to-NFC reader that BleToNfcStepFragment drives: a BLE peripheral with an NFC
// field; the tag lying on it is a stand-in tag (standin.nfc.StandInTag, registered with StandInTags
// under tagId). GATT: service 2D8F4660-..., writes to 2D8F4661-..., notifications from 2D8F4662-...
// Frames both ways: 02 | length (u16 BE, the whole frame) | FF | ... | CRC (CrcUtils.CRC16_Check
// over the bytes before it, low byte first). Replies: 02 len FF cmd status ... with status
// 0 ok, 1 no tag in the field (or the addressed tag does not answer), 2 the tag refused.
// Replies longer than MTU - 3 go out as several notifications. UIDs in B0/B1 frames are most
// significant byte first (E0 first), in transparent (BF) frames least significant byte first.
//   B0 01 ...                     inventory         -> B0 st 00 | 00 DSFID UID(8)
//   B0 2B 01 UID                  system info       -> B0 st 00 | 00 04 UID(8) blocks-1 03
//   B0 23 01 UID first count      read blocks       -> B0 st 00 | 00 (00 block bytes 3..0) x count
//   B0 24 01 UID first count 04 (block bytes 3..0) x count  write blocks -> B0 st 00 | 00
//   B1 02 B3 01 UID pwNo pw(8)    present password  -> B1 st 00
//   BF 01 00 xx 00 00 <ISO 15693 frame>  passed to the tag as it is -> BF st | answer tagCRC(2)
//   72 01 03 21|22 ...            green / red light and beep -> 72 00 00
package standin.ble;

import com.dallatro.easysetnew.utils.CrcUtils;

import standin.nfc.StandInTag;
import standin.nfc.StandInTags;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

public class BleNfcReader extends Peripheral {

    public static final UUID SERVICE = UUID.fromString("2D8F4660-8ACB-11EA-AB12-0800200C9A66");
    public static final UUID WRITE = UUID.fromString("2D8F4661-8ACB-11EA-AB12-0800200C9A66");
    public static final UUID NOTIFY = UUID.fromString("2D8F4662-8ACB-11EA-AB12-0800200C9A66");

    /** The id (as StandInTags.register took it) of the tag lying on the reader; null = none. */
    public byte[] tagId;
    /** Light-and-beep commands taken: green (0x21) and red (0x22). */
    public int greenSignals;
    public int redSignals;

    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();

    public BleNfcReader(String name, String mac) {
        super(name, mac);
        advertisedServices.add(SERVICE);
        addCharacteristic(SERVICE, WRITE);
        addCharacteristic(SERVICE, NOTIFY);
    }

    @Override
    protected void onDisconnected() {
        incoming.reset();
    }

    @Override
    protected void onWrite(UUID service, UUID characteristic, byte[] value) {
        if (!WRITE.equals(characteristic)) {
            return;
        }
        incoming.write(value, 0, value.length);
        byte[] f = incoming.toByteArray();
        if (f.length == 0 || f[0] != 0x02) {
            incoming.reset();
            return;
        }
        if (f.length < 6 || f.length < (((f[1] & 0xFF) << 8) | (f[2] & 0xFF))) {
            return;
        }
        incoming.reset();
        int crc = (f[f.length - 2] & 0xFF) | ((f[f.length - 1] & 0xFF) << 8);
        if (crc != CrcUtils.CRC16_Check(f, f.length - 2) || (f[3] & 0xFF) != 0xFF) {
            return;
        }
        int command = f[4] & 0xFF;
        StandInTag tag = tagId == null ? null : StandInTags.get(tagId);
        switch (command) {
            case 0xB0:
                iso(f, tag);
                break;
            case 0xB1: {
                int status = 1;
                if (tag != null && f.length >= 27 && (f[5] & 0xFF) == tag.getManufacturerCode()
                        && Arrays.equals(Arrays.copyOfRange(f, 8, 16), uid())) {
                    try {
                        tag.presentPassword(f[16] & 0xFF, Arrays.copyOfRange(f, 17, 25));
                        status = 0;
                    } catch (StandInTag.Refused refused) {
                        status = 2;
                    }
                }
                reply(0xB1, status, new byte[]{0x00});
                break;
            }
            case 0xBF: {
                byte[] answer = tag == null || f.length < 13 ? null
                        : tag.transceive(Arrays.copyOfRange(f, 10, f.length - 2));
                if (answer == null) {
                    reply(0xBF, 1, new byte[0]);
                    break;
                }
                int tagCrc = ~CrcUtils.CRC16_Check(answer, answer.length) & 0xFFFF;
                byte[] body = Arrays.copyOf(answer, answer.length + 2);
                body[answer.length] = (byte) tagCrc;
                body[answer.length + 1] = (byte) (tagCrc >> 8);
                reply(0xBF, (answer[0] & 0x01) != 0 ? 2 : 0, body);
                break;
            }
            case 0x72:
                if (f.length > 7 && f[7] == 0x21) {
                    greenSignals++;
                } else if (f.length > 7 && f[7] == 0x22) {
                    redSignals++;
                }
                reply(0x72, 0, new byte[]{0x00});
                break;
            default:
                break;
        }
    }

    /** The reader's ISO 15693 commands (B0). */
    private void iso(byte[] f, StandInTag tag) {
        int code = f[5] & 0xFF;
        if (tag == null) {
            reply(0xB0, 1, new byte[]{0x00});
            return;
        }
        byte[] uid = uid();
        if (code == 0x01) {
            byte[] body = new byte[11];
            System.arraycopy(uid, 0, body, 3, 8);
            reply(0xB0, 0, body);
            return;
        }
        if (f.length < 17 || !Arrays.equals(Arrays.copyOfRange(f, 7, 15), uid)) {
            reply(0xB0, 1, new byte[]{0x00});
            return;
        }
        try {
            if (code == 0x2B) {
                byte[] body = new byte[13];
                body[2] = 0x04;
                System.arraycopy(uid, 0, body, 3, 8);
                body[11] = (byte) (tag.getMemSizeInBytes() / 4 - 1);
                body[12] = 0x03;
                reply(0xB0, 0, body);
            } else if (code == 0x23 && f.length >= 19) {
                int first = f[15] & 0xFF;
                int count = f[16] & 0xFF;
                byte[] data = tag.read(first * 4, count * 4);
                byte[] body = new byte[2 + 5 * count];
                for (int k = 0; k < count; k++) {
                    for (int i = 0; i < 4; i++) {
                        body[3 + 5 * k + i] = data[4 * k + 3 - i];
                    }
                }
                reply(0xB0, 0, body);
            } else if (code == 0x24 && f.length >= 20) {
                int first = f[15] & 0xFF;
                int count = Math.min(f[16] & 0xFF, (f.length - 20) / 4);
                byte[] data = new byte[4 * count];
                for (int k = 0; k < count; k++) {
                    for (int i = 0; i < 4; i++) {
                        data[4 * k + i] = f[18 + 4 * k + 3 - i];
                    }
                }
                tag.write(first * 4, data);
                reply(0xB0, 0, new byte[]{0x00, 0x00});
            }
        } catch (StandInTag.Refused refused) {
            reply(0xB0, 2, new byte[]{0x00});
        }
    }

    /** The tag's UID, most significant byte (E0) first. */
    private byte[] uid() {
        byte[] uid = new byte[tagId.length];
        for (int i = 0; i < uid.length; i++) {
            uid[i] = tagId[tagId.length - 1 - i];
        }
        return uid;
    }

    /** 02 len FF command status body CRC, sent in pieces of at most MTU - 3 bytes. */
    private void reply(int command, int status, byte[] body) {
        int length = 6 + body.length + 2;
        byte[] frame = new byte[length];
        frame[0] = 0x02;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) command;
        frame[5] = (byte) status;
        System.arraycopy(body, 0, frame, 6, body.length);
        int crc = CrcUtils.CRC16_Check(frame, length - 2);
        frame[length - 2] = (byte) crc;
        frame[length - 1] = (byte) (crc >> 8);
        int piece = Math.max(1, mtu() - 3);
        for (int offset = 0; offset < length; offset += piece) {
            notifyCentral(SERVICE, NOTIFY, Arrays.copyOfRange(frame, offset, Math.min(length, offset + piece)));
        }
    }
}
