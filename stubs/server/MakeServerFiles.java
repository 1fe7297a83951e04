// Stand-in data maker for the maker's HTTP servers: writes the files StandInServer serves that are
// not plain JSON. Config and function-language files are Base64 + DES of the JSON in plain/, made
// with the app's own DesUtil and the key string the fetching screen passes; plus the IR firmware
// .bin and the APK stand-in. Run: java server.MakeServerFiles stubs/server-files
package server;

import com.dallatro.easysetnew.utils.DesUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class MakeServerFiles {

    // output file, plain JSON, key as written in the screen's decrypt call (screen)
    private static final String[][] ENCRYPTED = {
            {"config/28-12-013-01-001.DES_KEY_PLACEHOLDER.txt", "plain/28-12-013-01-001.json", "DES_KEY_PLACEHOLDER"}, // NFCActivity.3, NFCDataActivity.4
            {"config/28-12-013-01-001.KEY_HERE.txt", "plain/28-12-013-01-001.json", "KEY_HERE"},         // NFCPwmActivity
            {"config/28-12-013-01-001.YOUR_KEY.txt", "plain/28-12-013-01-001.json", "YOUR_KEY"},         // BleToNfcStepFragment
            {"config/28-12-013-01-001.CHANGEME.txt", "plain/28-12-013-01-001.json", "CHANGEME"},         // NFCProductActivity, DaliProgramActivity.3
            {"config/28-14-001-01-001.PLACEHOLDER_KEY.txt", "plain/28-14-001-01-001.json", "PLACEHOLDER_KEY"}, // Dali2KeyActivity
            {"lang/functions-en.CHANGEME.txt", "plain/functions-en.json", "CHANGEME"},                   // NFCActivity.7
            {"lang/functions-nl.CHANGEME.txt", "plain/functions-nl.json", "CHANGEME"},
    };

    public static void main(String[] args) throws Exception {
        File root = new File(args[0]);
        for (String[] row : ENCRYPTED) {
            String json = new String(Files.readAllBytes(new File(root, row[1]).toPath()), StandardCharsets.UTF_8);
            String text = DesUtil.encrypt(json, row[2].getBytes(StandardCharsets.UTF_8));
            Files.write(new File(root, row[0]).toPath(), text.getBytes(StandardCharsets.US_ASCII));
        }
        // IR firmware: bytes [2..3] device type 14 01, [4] minor and [5] major version (1.1), then data
        byte[] firmware = new byte[256];
        for (int i = 6; i < firmware.length; i++) {
            firmware[i] = (byte) i;
        }
        firmware[2] = 0x14;
        firmware[3] = 0x01;
        firmware[4] = 1;
        firmware[5] = 1;
        Files.write(new File(root, "firmware/IR.bin").toPath(), firmware);
        Files.write(new File(root, "app/EasySet.apk").toPath(),
                "Stand-in for the app update download; not an Android package.\n".getBytes(StandardCharsets.US_ASCII));
    }
}
