package tw.com.pelvanex.android.studio.recordscreen.chat;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that removes ASCII control characters (0x00 to 0x1F) from typed or pasted text.
 */
class ChatInputFilter implements InputFilter {
     final ChatController chatController;

    ChatInputFilter(ChatController chatController) {
        this.chatController = chatController;
    }

    float lastChar;

    // strips every control character in the input once the first one is found
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = null;

        for (int i = start; i < end; ++i) {

            lastChar = source.charAt(i);
            // The value is compared as a float because lastChar is declared float; the values are
            // still whole numbers.
            if (0x00 <= lastChar && lastChar <= 0x1F) {

                String tempString = source.toString();
                // Every control character in the range 0x00 to 0x1F is removed.
                tempString = tempString.replaceAll("[\\x00-\\x1F]", "");
                result = tempString;
                break;
            }

        }
        // A null result tells Android to keep the input as it is.
        return result;
    }
}
