// Stand-in for the infrared (IR) module that InfraredActivity reads the firmware version of and
// updates over the air. GATT: service 9B190000-..., one characteristic 9B190001-... for writes and
// notifications. Advertises manufacturer data 4B 42 01 14 (pid 1401, the app's infrared type).
// Frames both ways: AA 55 | len 03 op data[len] | crcLo crcHi, CRC = CrcUtils.newCrc16(len..data).
//   AB                        -> AC minor major             (firmware version major.minor)
//   A0 devType(2) size(u32 LE) -> A1 01, or A1 05 (other device type) / A1 04 (too large)
//   A4 packetNo(u16 BE) bytes  -> (no reply) packets are kept in the order they arrive
//   A5 count(u16 BE)           -> A6 01 when packets 1..count came in order and add up to size:
//                                 the image is stored and its bytes 4/5 become the version;
//                                 else A6 FF
//   other opcodes -> op 02 (unsupported); a frame too short for its opcode -> op 03
// Replies put op at [4] and status at [5], as the app reads them.
package standin.ble;

import com.dallatro.easysetnew.utils.CrcUtils;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

public class InfraredModule extends Peripheral {

    public static final UUID SERVICE = UUID.fromString("9B190000-DD65-4661-9518-AE69332A8421");
    public static final UUID CHARACTERISTIC = UUID.fromString("9B190001-DD65-4661-9518-AE69332A8421");
    /** Bluetooth SIG's company id for tests; the app reads only the data after it. */
    public static final int COMPANY_ID = 0xFFFF;

    /** Device type a firmware image must name at its bytes 2..3 (big-endian). */
    public int firmwareType;
    public int versionMajor;
    public int versionMinor;
    /** Largest image the module takes. */
    public int maxImageSize = 256 * 1024;
    /** The last image received and checked in full (null until an update succeeded). */
    public byte[] image;

    private final ByteArrayOutputStream packets = new ByteArrayOutputStream();
    private int expectedSize = -1;
    private int packetCount;
    private boolean packetsInOrder;

    public InfraredModule(String name, String mac, int firmwareType, int versionMajor, int versionMinor) {
        super(name, mac);
        this.firmwareType = firmwareType;
        this.versionMajor = versionMajor;
        this.versionMinor = versionMinor;
        manufacturerData.put(COMPANY_ID, new byte[]{0x4B, 0x42, 0x01, 0x14, 0x00, 0x00, 0x00});
        addCharacteristic(SERVICE, CHARACTERISTIC);
    }

    @Override
    protected void onWrite(UUID service, UUID characteristic, byte[] value) {
        if (value.length < 7 || (value[0] & 0xFF) != 0xAA || value[1] != 0x55) {
            return;
        }
        int len = value[2] & 0xFF;
        if (value.length < 7 + len) {
            return;
        }
        byte[] body = new byte[3 + len];
        System.arraycopy(value, 2, body, 0, body.length);
        int crc = (value[5 + len] & 0xFF) | ((value[6 + len] & 0xFF) << 8);
        if (crc != CrcUtils.newCrc16(body)) {
            return;
        }
        int op = value[4] & 0xFF;
        if ((op == 0xA0 && len < 6) || ((op == 0xA4 || op == 0xA5) && len < 2)) {
            send(op, 0x03);
            return;
        }
        switch (op) {
            case 0xAB:
                send(0xAC, versionMinor, versionMajor);
                break;
            case 0xA0: {
                int type = ((value[5] & 0xFF) << 8) | (value[6] & 0xFF);
                int size = (value[7] & 0xFF) | ((value[8] & 0xFF) << 8) | ((value[9] & 0xFF) << 16)
                        | ((value[10] & 0xFF) << 24);
                expectedSize = -1;
                if (type != firmwareType) {
                    send(0xA1, 0x05);
                } else if (size <= 0 || size > maxImageSize) {
                    send(0xA1, 0x04);
                } else {
                    expectedSize = size;
                    packets.reset();
                    packetCount = 0;
                    packetsInOrder = true;
                    send(0xA1, 0x01);
                }
                break;
            }
            case 0xA4: {
                if (expectedSize < 0) {
                    break;
                }
                int number = ((value[5] & 0xFF) << 8) | (value[6] & 0xFF);
                packetCount++;
                if (number != packetCount) {
                    packetsInOrder = false;
                }
                packets.write(value, 7, len - 2);
                break;
            }
            case 0xA5: {
                int count = ((value[5] & 0xFF) << 8) | (value[6] & 0xFF);
                boolean ok = expectedSize >= 0 && packetsInOrder && count == packetCount
                        && packets.size() == expectedSize;
                if (ok) {
                    image = packets.toByteArray();
                    if (image.length >= 6) {
                        versionMajor = image[4] & 0xFF;
                        versionMinor = image[5] & 0xFF;
                    }
                }
                expectedSize = -1;
                send(0xA6, ok ? 0x01 : 0xFF);
                break;
            }
            default:
                send(op, 0x02);
                break;
        }
    }

    private void send(int op, int... data) {
        byte[] body = new byte[3 + data.length];
        body[0] = (byte) data.length;
        body[1] = 0x03;
        body[2] = (byte) op;
        for (int i = 0; i < data.length; i++) {
            body[3 + i] = (byte) data[i];
        }
        int crc = CrcUtils.newCrc16(body);
        byte[] frame = new byte[body.length + 4];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        System.arraycopy(body, 0, frame, 2, body.length);
        frame[frame.length - 2] = (byte) (crc & 0xFF);
        frame[frame.length - 1] = (byte) ((crc >> 8) & 0xFF);
        notifyCentral(SERVICE, CHARACTERISTIC, frame);
    }
}
