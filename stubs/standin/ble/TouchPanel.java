// Stand-in for the DALI touch panel / gateway that Dali2KeyActivity (with AirConditionerActivity)
// and DaliDevListActivity configure. GATT: service 0002ffff-..., characteristic 0003FFFF-... for
// writes and notifications. Advertises manufacturer data 4B 42 pidLo pidHi 00 00 00.
// CRC everywhere: CrcUtils.newCrc16 over the bytes from LEN up to the CRC, low byte first.
// Panel frames, app -> panel: AA 55 LEN 02 0D opH opL payload crc (LEN = 2 + payload length);
// panel -> app: AA 55 LEN opH opL payload crc.
//   01 01 addr(u16 LE) len(u16 LE)    -> 01 01 frames of memory bytes, each at most MTU - 10,
//                                        adding up to len
//   01 02 addr(u16 LE) n(u16 LE) data -> writes memory, 01 02 [01] (00 when outside the memory);
//                                        when addr is airAddress and n is 6 (gateway IP a.b.c.d and
//                                        port), then 20 C8 [result, N] and 21 C8 frames with the
//                                        N air units' 22-byte records: the 21-byte record at
//                                        airAddress + 6 + 21 i (on, name 18, addrA, addrB) + online
//   C8 11 / C8 13 size(u32 LE), C8 1A FF keyIndex size(u32 LE): a picture upload (logo /
//        background / key icon) starts -> the same opcode with the next chunk index (u16 BE)
//   C8 12 / C8 14 / C8 1B chunk (<= 32 bytes) -> the size opcode with the next chunk index, or,
//        once size bytes have come, the picture is stored and this opcode is sent with [01]
// Gateway list frames, app -> panel: AA 55 LEN 0D payload crc (LEN = payload length);
// panel -> app the same shape:
//   A3          -> A3 01 count
//   A4 index    -> A4 01 index addType type sceneDevType addressId time(u16 BE) 00x6 nameLen name 00
//                  (A4 00 when there is no such entry)
//   op(01 add / 00 delete) 02 addType type sceneDevType addressId time(u16 LE) 00 00 00x4 nameLen
//   name 00     -> [status]: 1 done, 0 refused (list full, or no such entry to delete)
package standin.ble;

import com.dallatro.easysetnew.utils.CrcUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TouchPanel extends Peripheral {

    public static final UUID SERVICE = UUID.fromString("0002ffff-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0003FFFF-0000-1000-8000-00805F9B34FB");
    /** Bluetooth SIG's company id for tests; the app reads only the data after it. */
    public static final int COMPANY_ID = 0xFFFF;

    /** One DALI device in the gateway's list. */
    public static class GatewayDevice {
        public int addType;
        public int type;
        public int sceneDevType;
        public int addressId;
        public int time;
        public String name;

        public GatewayDevice(int addType, int type, int sceneDevType, int addressId, int time, String name) {
            this.addType = addType;
            this.type = type;
            this.sceneDevType = sceneDevType;
            this.addressId = addressId;
            this.time = time;
            this.name = name;
        }
    }

    /** The panel's memory (product id at 2..8, then the layout, key and air areas). */
    public byte[] memory;
    /** Start of the air-conditioner area (gateway IP and port, then the records); -1 = none. */
    public int airAddress = -1;
    /** Whether the air-conditioner gateway answers at the IP written to the panel. */
    public boolean airGatewayAnswers = true;
    /** The air units the gateway reports, one entry each: true when the unit is online. */
    public boolean[] airUnitsOnline = new boolean[0];
    public byte[] logoPicture;
    public byte[] backgroundPicture;
    /** Key icons by key index (page * 8 + slot). */
    public final Map<Integer, byte[]> keyPictures = new HashMap<>();
    public final List<GatewayDevice> gatewayDevices = new ArrayList<>();
    public int maxGatewayDevices = 64;

    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private int uploadOpcode;
    private int uploadKey;
    private int uploadSize;
    private int uploadChunks;
    private final ByteArrayOutputStream upload = new ByteArrayOutputStream();

    public TouchPanel(String name, String mac, int pid) {
        this(name, mac, pid, 4096);
    }

    public TouchPanel(String name, String mac, int pid, int memorySize) {
        super(name, mac);
        memory = new byte[memorySize];
        manufacturerData.put(COMPANY_ID, new byte[]{0x4B, 0x42, (byte) pid, (byte) (pid >> 8), 0x00, 0x00, 0x00});
        addCharacteristic(SERVICE, CHARACTERISTIC);
    }

    @Override
    protected void onDisconnected() {
        incoming.reset();
    }

    @Override
    protected void onWrite(UUID service, UUID characteristic, byte[] value) {
        incoming.write(value, 0, value.length);
        byte[] frame = incoming.toByteArray();
        if (frame.length < 2 || (frame[0] & 0xFF) != 0xAA || frame[1] != 0x55) {
            incoming.reset();
            return;
        }
        if (frame.length < 6) {
            return;
        }
        boolean panel = frame[3] == 0x02;
        int end = 2 + 1 + (panel ? 2 : 1) + (frame[2] & 0xFF); // end of the checked bytes
        if (frame.length < end + 2) {
            return;
        }
        incoming.reset();
        byte[] checked = Arrays.copyOfRange(frame, 2, end);
        int crc = (frame[end] & 0xFF) | ((frame[end + 1] & 0xFF) << 8);
        if (crc != CrcUtils.newCrc16(checked)) {
            return;
        }
        if (panel && frame[4] == 0x0D && checked.length >= 5) {
            panelCommand(((frame[5] & 0xFF) << 8) | (frame[6] & 0xFF), Arrays.copyOfRange(checked, 5, checked.length));
        } else if (frame[3] == 0x0D && checked.length >= 3) {
            listCommand(Arrays.copyOfRange(checked, 2, checked.length));
        }
    }

    private void panelCommand(int opcode, byte[] p) {
        switch (opcode) {
            case 0x0101: {
                if (p.length < 4) {
                    return;
                }
                int address = u16le(p, 0);
                int length = u16le(p, 2);
                byte[] data = new byte[length];
                if (address < memory.length) {
                    System.arraycopy(memory, address, data, 0, Math.min(length, memory.length - address));
                }
                sendInPieces(0x0101, data);
                break;
            }
            case 0x0102: {
                if (p.length < 4) {
                    return;
                }
                int address = u16le(p, 0);
                int n = Math.min(u16le(p, 2), p.length - 4);
                boolean ok = address + n <= memory.length;
                if (ok) {
                    System.arraycopy(p, 4, memory, address, n);
                }
                sendPanel(0x0102, new byte[]{(byte) (ok ? 1 : 0)});
                if (ok && address == airAddress && n == 6) {
                    reportAirUnits();
                }
                break;
            }
            case 0xC811:
            case 0xC813:
            case 0xC81A: {
                int at = opcode == 0xC81A ? 2 : 0;
                if (p.length < at + 4) {
                    return;
                }
                uploadOpcode = opcode;
                uploadKey = opcode == 0xC81A ? p[1] & 0xFF : -1;
                uploadSize = (p[at] & 0xFF) | ((p[at + 1] & 0xFF) << 8) | ((p[at + 2] & 0xFF) << 16)
                        | ((p[at + 3] & 0xFF) << 24);
                uploadChunks = 0;
                upload.reset();
                sendPanel(opcode, new byte[]{0x00, 0x00});
                break;
            }
            case 0xC812:
            case 0xC814:
            case 0xC81B: {
                if (uploadOpcode != opcode - 1) {
                    return;
                }
                upload.write(p, 0, p.length);
                uploadChunks++;
                if (upload.size() < uploadSize) {
                    sendPanel(uploadOpcode, new byte[]{(byte) (uploadChunks >> 8), (byte) uploadChunks});
                    return;
                }
                byte[] picture = upload.toByteArray();
                if (opcode == 0xC812) {
                    logoPicture = picture;
                } else if (opcode == 0xC814) {
                    backgroundPicture = picture;
                } else {
                    keyPictures.put(uploadKey, picture);
                }
                uploadOpcode = 0;
                sendPanel(opcode, new byte[]{0x01});
                break;
            }
            default:
                break;
        }
    }

    private void reportAirUnits() {
        if (!airGatewayAnswers) {
            sendPanel(0x20C8, new byte[]{0x00, 0x00});
            return;
        }
        int n = airUnitsOnline.length;
        sendPanel(0x20C8, new byte[]{0x01, (byte) n});
        byte[] records = new byte[22 * n];
        for (int i = 0; i < n; i++) {
            int from = airAddress + 6 + 21 * i;
            if (from < memory.length) {
                System.arraycopy(memory, from, records, 22 * i, Math.min(21, memory.length - from));
            }
            records[22 * i + 21] = (byte) (airUnitsOnline[i] ? 1 : 0);
        }
        sendInPieces(0x21C8, records);
    }

    private void listCommand(byte[] p) {
        int op = p[0] & 0xFF;
        if (op == 0xA3) {
            sendList(new byte[]{(byte) 0xA3, 0x01, (byte) gatewayDevices.size()});
        } else if (op == 0xA4 && p.length >= 2) {
            int index = p[1] & 0xFF;
            if (index >= gatewayDevices.size()) {
                sendList(new byte[]{(byte) 0xA4, 0x00, (byte) index});
                return;
            }
            GatewayDevice d = gatewayDevices.get(index);
            byte[] name = d.name == null ? new byte[0] : d.name.getBytes(StandardCharsets.UTF_8);
            byte[] r = new byte[17 + name.length + 1];
            r[0] = (byte) 0xA4;
            r[1] = 0x01;
            r[2] = (byte) index;
            r[3] = (byte) d.addType;
            r[4] = (byte) d.type;
            r[5] = (byte) d.sceneDevType;
            r[6] = (byte) d.addressId;
            r[7] = (byte) (d.time >> 8);
            r[8] = (byte) d.time;
            r[15] = (byte) name.length;
            System.arraycopy(name, 0, r, 16, name.length);
            sendList(r);
        } else if ((op == 0x00 || op == 0x01) && p.length >= 15) {
            int nameLength = Math.min(p[14] & 0xFF, p.length - 15);
            GatewayDevice d = new GatewayDevice(p[2] & 0xFF, p[3] & 0xFF, p[4] & 0xFF, p[5] & 0xFF,
                    u16le(p, 6), new String(p, 15, nameLength, StandardCharsets.UTF_8));
            GatewayDevice same = null;
            for (GatewayDevice e : gatewayDevices) {
                if (e.addType == d.addType && e.addressId == d.addressId) {
                    same = e;
                }
            }
            boolean done;
            if (op == 0x01) {
                if (same != null) {
                    gatewayDevices.set(gatewayDevices.indexOf(same), d);
                    done = true;
                } else {
                    done = gatewayDevices.size() < maxGatewayDevices && gatewayDevices.add(d);
                }
            } else {
                done = same != null && gatewayDevices.remove(same);
            }
            sendList(new byte[]{(byte) (done ? 1 : 0)});
        }
    }

    /** Sends data as opcode frames whose payloads are at most MTU - 10 bytes (one empty frame for none). */
    private void sendInPieces(int opcode, byte[] data) {
        int piece = Math.max(1, mtu() - 10);
        int offset = 0;
        do {
            int n = Math.min(piece, data.length - offset);
            sendPanel(opcode, Arrays.copyOfRange(data, offset, offset + n));
            offset += n;
        } while (offset < data.length);
    }

    private void sendPanel(int opcode, byte[] payload) {
        byte[] body = new byte[3 + payload.length];
        body[0] = (byte) (2 + payload.length);
        body[1] = (byte) (opcode >> 8);
        body[2] = (byte) opcode;
        System.arraycopy(payload, 0, body, 3, payload.length);
        send(body);
    }

    private void sendList(byte[] payload) {
        byte[] body = new byte[2 + payload.length];
        body[0] = (byte) payload.length;
        body[1] = 0x0D;
        System.arraycopy(payload, 0, body, 2, payload.length);
        send(body);
    }

    private void send(byte[] body) {
        int crc = CrcUtils.newCrc16(body);
        byte[] frame = new byte[body.length + 4];
        frame[0] = (byte) 0xAA;
        frame[1] = 0x55;
        System.arraycopy(body, 0, frame, 2, body.length);
        frame[frame.length - 2] = (byte) (crc & 0xFF);
        frame[frame.length - 1] = (byte) ((crc >> 8) & 0xFF);
        notifyCentral(SERVICE, CHARACTERISTIC, frame);
    }

    private static int u16le(byte[] b, int at) {
        return (b[at] & 0xFF) | ((b[at + 1] & 0xFF) << 8);
    }
}
