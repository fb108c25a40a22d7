package com.ixneria.core.http;

public class LogJsonUtil {

    /**
     * Breaks the line after each opening bracket and each comma, and before each closing bracket,
     * indenting one tab per nesting level. Brackets and commas inside string values are treated
     * the same way, except that a comma right after a backslash gets no break. For example,
     * {"a":1,"b":[2]} becomes {, then "a":1, and "b":[ at one tab, 2 at two tabs, ] at one tab,
     * and } at none.
     */
    public static String formatJson(String jsonStr) {
        // Null or empty input returns an empty string.
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last;
        char current = '\0';
        int indent = 0;


        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    // Unbalanced closing brackets can drive indent below zero, in which case
                    // addIndentBlank writes no tabs.
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }
        return sb.toString();
    }

    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }



    /**
     * ascii转中文
     */
    public static String decodeUnicode(String asciiString) {
        int len = asciiString.length();
        StringBuffer buffer = new StringBuffer(len);
        char aChar;
        int i = 0;
        while (i < len) {
            aChar = asciiString.charAt(i++);
            if (aChar == '\\') {
                aChar = asciiString.charAt(i++);
                if (aChar == 'u') {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        aChar = asciiString.charAt(i++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // A non-hex character among the four digits aborts the whole
                                // decode.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    buffer.append((char) value);
                } else {
                    if (aChar == 't') {
                        aChar = '\t';
                    } else if (aChar == 'r') {
                        aChar = '\r';
                    } else if (aChar == 'n') {
                        aChar = '\n';
                    } else if (aChar == 'f') {
                        aChar = '\f';
                    }
                    buffer.append(aChar);
                }
            } else {
                buffer.append(aChar);
            }
        }
        return buffer.toString();
    }
}
