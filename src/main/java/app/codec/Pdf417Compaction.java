package app.codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * PDF417编码辅助类，模式压缩
 *
 */
public abstract class  Pdf417Compaction {

    public static final byte[]alphabetA = new byte[]{};
    public static final byte[]alphabetB = new byte[]{};

    public static final byte[]decodeA = new byte[128];
    public static final byte[]decodeB = new byte[128];

    public final static Charset charset = StandardCharsets.ISO_8859_1;

    static {
        Arrays.fill(decodeA, (byte) -1);
        for (int i = 0; i < alphabetA.length; i++) {
            byte b = alphabetA[i];
            if (b > 0) decodeA[b] = (byte) i;
        }

        Arrays.fill(decodeB, (byte) -1);
        for (int i = 0; i < alphabetB.length; i++) {
            byte b = alphabetB[i];
            if (b > 0) decodeB[b] = (byte) i;
        }
    }


    /**
     * 按字节压缩
     *
     * @param bytes
     * @param length
     * @param mode
     * @param buf
     */
    public static void encodeBytes(
            byte[]bytes,
            int length,
            int mode,
            StringBuilder buf
    ) {
        if (length == 1 && mode == 0) buf.append('\u0391');
        else if (length % 6 == 0) buf.append('\u039c');
        else buf.append('\u0385');


        // Emit optimized sequences. Five output codewords encode 6 input bytes (base 256 -> base 900)
        int idx = 0;
        if (length >= 6){

            // 最后一个完整6字节块的起始位置上限
            final int lim = length- 6 +1;

            final char[]chars = new char[5];

            // 循环编码直到剩余字节不足6个
            while (idx < lim) {
                // Base 256 number
                long result = 0;

                // encode a block of 6 bytes
                for (int i = 0; i < 6; i++)
                    result = (result << 8) + (bytes[idx + i] & 0xFF );

                // Base 900 conversion
                for (int i = 0; i < 5; i++) {
                    chars[i] = (char) (result % 900);
                    result /= 900;
                }

                for (int i = 4; i >= 0; i--)
                    buf.append(chars[i]);

                idx+= 6;
            }

        }

        // Encode any character remaining OUTSIDE the block
        while (idx < length) {
            buf.append((char) (bytes[idx] & 0xFF));
            idx++;
        }
    }

    /**
     * 数字压缩
     * @param offset
     *          Position to start
     * @param length
     *          Number of characters to encode
     * @param num
     *            The numeric data to encode
     * @param buf
     *            the codeword buffer to append to
     */
    public static void encodeNumeric(int offset, int length, String num, StringBuilder buf) {
        StringBuilder buffer = new StringBuilder(1 + length / 3);

        BigInteger num900 = BigInteger.valueOf(900);
        BigInteger zero = BigInteger.valueOf(0);

        int i = 0;

        // 每次最多取44位数字循环编码
        while (i < length) {
            buffer.setLength(0);
            int blockSize = Math.min(44, length - i);

            // 将本次的块转换为大整数（前置1）
            String str = '1' + num.substring(offset + i, offset + i+ blockSize);
            BigInteger chunk = new BigInteger(str);

            // 将大整数转换为 900 进制（从低位到高位生成）
            do{
                buffer.append((char)chunk.mod(num900).intValue());
                chunk = chunk.divide(num900);
            }while (!chunk.equals(zero));

            // 反转缓冲区内容并追加到目标结果中（转为 900 进制后需要倒序）
            for (int j = buffer.length() - 1; j >= 0; j--) {
                buf.append(buffer.charAt(j));
            }

            // 移动到下一个块
            i += blockSize;
        }
    }

    /**
     * 字符串编码（文本压缩）
     *
     * 限制：只能是0-127的字符
     *
     * @param msg
     *          A.k.a "input" the buffer to encode
     * @param idx
     *          The start position within the message
     * @param len
     *          The length of the data to encode
     * @param buf
     *          The codeword buffer to append to
     * @param initMode
     *          The current submode the encoding starts with
     * @return The submode in which this encoding ended.
     */
    public static int encodeText(
            String msg,
            int idx,
            int len,
            StringBuilder buf,
            int initMode) {

        // 临时的子模式码值，之后两两合并
        StringBuilder tmp = new StringBuilder(len);

        // 从传入的子模式开始
        int submode = initMode;

        int i = 0;
        while (true) {
            int ch = msg.charAt(idx + i);
            switch (submode) {
                case 0: // upper
                    if (isUpperOrSpace((char) ch)) {
                        if (ch == 0x20)
                            tmp.append((char) 26); // space
                        else
                            tmp.append((char) (ch - 65)); // upper
                    }
                    else {
                        if (isLowerOrSpace((char) ch)) {
                            tmp.append((char) 27); // lower latch
                            submode = 1;
                            continue;
                        }
                        else if (decodeA[ch] != -1) {
                            tmp.append((char) 28); // mixed latch
                            submode = 2;
                            continue;
                        }
                        else {
                            tmp.append((char) 29); // punct shift
                            tmp.append((char) decodeB[ch]);
                        }
                    }
                    break;

                case 1:    // lower
                    if (isLowerOrSpace((char) ch)) {
                        if (ch == 0x20)
                            tmp.append((char) 26); // space
                        else
                            tmp.append((char) (ch - 97)); // lower
                    }
                    else if (isUpperOrSpace((char) ch)) {
                        tmp.append((char) 27); // upper shift
                        tmp.append((char) (ch - 65)); //upper
                    }
                    else {
                        if (decodeA[ch] != -1) {
                            tmp.append((char) 28); // mixed latch
                            submode = 2;
                            continue;
                        }
                        else {
                            tmp.append((char) 29); // punct shift
                            tmp.append((char) decodeB[ch]);
                        }
                    }
                    break;

                case 2:    // mixed
                    if (decodeA[ch] != -1) {
                        tmp.append((char) decodeA[ch]); // mixed
                    }
                    else if (isUpperOrSpace((char) ch)) {
                        tmp.append((char) 28); // upper latch
                        submode = 0;
                        continue;
                    }
                    else {
                        if (isLowerOrSpace((char) ch)) {
                            tmp.append((char) 27); // lower latch
                            submode = 1;
                            continue;
                        }
                        else if (idx + i + 1 < len && decodeB[msg.charAt(idx + i + 1)] != -1) { // more than one char of punct?
                            tmp.append((char) 25); // punct latch
                            submode = 3;
                            continue;
                        }
                        else {
                            tmp.append((char) 29); // punct shift
                            tmp.append((char) decodeB[ch]);
                        }
                    }
                    break;

                default: // punctuation
                    if (decodeB[ch] == -1) {
                        tmp.append((char) 29); // upper latch
                        submode = 0;
                        continue;
                    }
                    tmp.append((char) decodeB[ch]);
                    break;
            }

            if (++i >= len) break;
        }

        char code = 0;

        for (int pos = 0, end = tmp.length(); pos < end; pos++) {
            if ((pos % 2) != 0) {
                code = (char) ((30 * code) + tmp.charAt(pos));
                buf.append(code);
            } else code = tmp.charAt(pos);
        }

        // 奇数个时用29补齐最后一个码字
        if ((tmp.length() % 2) != 0)
            buf.append((char) ((30 * code) + 29));

        return submode;
    }


    public static boolean isLowerOrSpace(char ch) {
        return ch == ' ' || (ch >= 0x61 && ch <= 0x7A);
    }

    public static boolean isUpperOrSpace(char ch) {
        return ch == ' ' || (ch >= 65 && ch <= 90);
    }

}
