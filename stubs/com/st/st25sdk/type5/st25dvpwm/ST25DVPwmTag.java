// Stand-in for the ST25 SDK's ST25DVPwmTag (ST25 NFC SDK, a vendor download): an ST25DV-PWM, with areas,
// area passwords and PWM outputs. The control word of PWM n is block 247 + n (block 248 for PWM 1), as
// the app writes it: bytes 0-1 the period and bytes 2-3 the pulse width, little-endian, 15 bits each
// (bit 7 of byte 3 enables the output), in 62.5 ns steps.
package com.st.st25sdk.type5.st25dvpwm;

import com.st.st25android.AndroidReaderInterface;
import com.st.st25sdk.MultiAreaInterface;
import com.st.st25sdk.STException;
import com.st.st25sdk.type5.STType5PasswordInterface;
import com.st.st25sdk.type5.STType5Tag;

public class ST25DVPwmTag extends STType5Tag implements STType5PasswordInterface, MultiAreaInterface {

    private static final int PWM1_CONTROL_BLOCK = 248;

    public ST25DVPwmTag(AndroidReaderInterface readerInterface, byte[] uid) {
        super(readerInterface, uid);
        mName = "ST25DV-PWM";
    }

    /** PWM 1's period in 62.5 ns steps. */
    public int getPwmPeriod() throws STException {
        byte[] control = readSingleBlock(PWM1_CONTROL_BLOCK);
        return ((control[1] & 0x7F) << 8) | (control[0] & 0xFF);
    }

    /** PWM 1's pulse width in 62.5 ns steps. */
    public int getPwmPulseWidth() throws STException {
        byte[] control = readSingleBlock(PWM1_CONTROL_BLOCK);
        return ((control[3] & 0x7F) << 8) | (control[2] & 0xFF);
    }

    /** In Hz: 1 s / (period x 62.5 ns). */
    public int getPwmFrequency(int pwmNumber) throws STException {
        byte[] control = readSingleBlock(PWM1_CONTROL_BLOCK + pwmNumber - 1);
        int period = ((control[1] & 0x7F) << 8) | (control[0] & 0xFF);
        return (int) (1_000_000_000 / (period * 62.5));
    }
}
