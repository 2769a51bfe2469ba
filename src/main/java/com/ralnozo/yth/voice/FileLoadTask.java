/*
 * Loads a file for a given path on a background thread through FileSaver.loadFile, then on the
 * main thread hands the callback the file's path, or an empty string, and reports code 0 to the
 * owner's result listener.
 */
package com.ralnozo.yth.voice;

import android.os.AsyncTask;

import com.ralnozo.yth.util.FileSaver;
import com.ralnozo.yth.util.ImageLoadListener;

import java.io.File;

class FileLoadTask extends AsyncTask<String, Void, File> {
    final VoiceFileLoader owner;
    private final String path;
    private final ImageLoadListener callback;

    FileLoadTask(VoiceFileLoader owner, String path, ImageLoadListener callback) {
        this.owner = owner;
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected File doInBackground(String... params) {
        File file = null;
        try {
            // Any failure is printed and turns into a null result, which onPostExecute treats as
            // no file.
            file = FileSaver.loadFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);
        try {
            String savedPath = "";
            // Missing, nonexistent and zero-length files all leave savedPath empty, so the
            // callback gets "" instead of a path.
            if (file != null && file.exists() && file.length() != 0) {
                savedPath = file.getPath();
            }
            if (callback != null) {
                callback.onLoaded(savedPath);
            }
            if (owner.listener != null) {
                // Sent with code 0 whether or not a usable file was found.
                owner.listener.onResult(0, "成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
