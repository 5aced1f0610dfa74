package tw.com.pelvanex.android.studio.recordscreen;

import tw.com.pelvanex.android.utils.ChatTextFilter;

    /**
     * Loads the chat text filter from the application context so the activity's chatTextFilter is
     * filled off the caller's thread.
     */
    class ContextInfoLoader implements Runnable
    {
        final RecordScreenIntroActivity activity;

        ContextInfoLoader(RecordScreenIntroActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.chatTextFilter = ChatTextFilter.load(this.activity.getApplicationContext());
        }
    }
