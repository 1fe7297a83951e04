// Stand-in for a DALI wireless node: the BLE peripheral that DaliProgramActivity programs.
// GATT: service F6190000-..., one characteristic F6190001-... for writes and notifications.
// The app sends AES-128-CBC ciphertexts (AesUtil: key 16 x 00, the IV in AesUtil) of
// AA 55 crcLo crcHi | payload, CRC = CrcUtils.newCrc16(payload), split into pieces of MTU - 3.
// The node joins the pieces, decrypts, checks the CRC and runs the command on its memory:
//   read   00 09 02 04 03 aH aL n        -> 00 09 02 (n+3) 03 aH aL data[n]
//   write  00 09 00 (n+3) 01 aH aL data  -> 00 09 00 04 01 aH aL 01 (00 when outside the memory)
//   finish 00 09 01 04 02 FF FF AA       -> 00 09 01 04 02 FF FF 01
// Each reply goes out as one ciphertext notification of AA 55 crcLo crcHi | reply.
// Memory layout the app reads: product id at 2..8, user password at 11..13, function registry
// at 0x10 ({id u16 LE, address u16 LE} entries), function blocks at the registered addresses.
package standin.ble;

import com.dallatro.easysetnew.utils.AesUtil;
import com.dallatro.easysetnew.utils.CrcUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

public class DaliWirelessNode extends Peripheral {

    public static final UUID SERVICE = UUID.fromString("F6190000-A953-45AD-9D10-BCF2F36026FE");
    public static final UUID CHARACTERISTIC = UUID.fromString("F6190001-A953-45AD-9D10-BCF2F36026FE");

    /** The node's memory, read and written by the app's frames. */
    public byte[] memory;
    /** How many "finish programming" frames the node has taken. */
    public int finishCount;

    private final ByteArrayOutputStream pieces = new ByteArrayOutputStream();

    public DaliWirelessNode(String name, String mac) {
        this(name, mac, 4096);
    }

    public DaliWirelessNode(String name, String mac, int memorySize) {
        super(name, mac);
        memory = new byte[memorySize];
        advertisedServices.add(SERVICE);
        addCharacteristic(SERVICE, CHARACTERISTIC);
    }

    @Override
    protected void onDisconnected() {
        pieces.reset();
    }

    @Override
    protected void onWrite(UUID service, UUID characteristic, byte[] value) {
        pieces.write(value, 0, value.length);
        if (pieces.size() % 16 != 0) {
            return;
        }
        byte[] frame = AesUtil.decrypt(pieces.toByteArray());
        if (frame == null || frame.length < 11 || (frame[0] & 0xFF) != 0xAA || (frame[1] & 0xFF) != 0x55) {
            return; // not the whole ciphertext yet
        }
        byte[] payload = Arrays.copyOfRange(frame, 4, frame.length);
        int crc = (frame[2] & 0xFF) | ((frame[3] & 0xFF) << 8);
        if (crc != CrcUtils.newCrc16(payload)) {
            return;
        }
        pieces.reset();
        if (payload[0] != 0x00 || payload[1] != 0x09) {
            return;
        }
        int address = ((payload[5] & 0xFF) << 8) | (payload[6] & 0xFF);
        switch (payload[4]) {
            case 0x03: {
                if (payload.length < 8) {
                    break;
                }
                int n = payload[7] & 0xFF;
                byte[] data = new byte[n];
                if (address < memory.length) {
                    System.arraycopy(memory, address, data, 0, Math.min(n, memory.length - address));
                }
                byte[] reply = new byte[7 + n];
                System.arraycopy(payload, 0, reply, 0, 7);
                reply[3] = (byte) (n + 3);
                System.arraycopy(data, 0, reply, 7, n);
                send(reply);
                break;
            }
            case 0x01: {
                int n = payload.length - 7;
                boolean ok = address + n <= memory.length;
                if (ok) {
                    System.arraycopy(payload, 7, memory, address, n);
                }
                send(new byte[]{0x00, 0x09, 0x00, 0x04, 0x01, payload[5], payload[6], (byte) (ok ? 1 : 0)});
                break;
            }
            case 0x02:
                finishCount++;
                send(new byte[]{0x00, 0x09, 0x01, 0x04, 0x02, payload[5], payload[6], 0x01});
                break;
            default:
                break;
        }
    }

    private void send(byte[] reply) {
        int crc = CrcUtils.newCrc16(reply);
        byte[] frame = new byte[reply.length + 4];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        frame[2] = (byte) (crc & 0xFF);
        frame[3] = (byte) ((crc >> 8) & 0xFF);
        System.arraycopy(reply, 0, frame, 4, reply.length);
        notifyCentral(SERVICE, CHARACTERISTIC, AesUtil.encrypt(frame));
    }
}
