/*
 * Process-wide recorder for press-and-hold voice clips: it starts a MediaRecorder writing AMR
 * narrow band to a timestamped file, tells one start listener once recording runs, reports a 1..7
 * volume level while recording, and releases or deletes the clip on request. AudioRecorderButton
 * gets it through getInstance, starts it from a long press, polls getVolumeLevel on every timer
 * tick, and ends with releaseRecorder to keep the clip or discardRecording to drop it. The
 * recorder and output path live here between calls, so a start must come before any level, release
 * or discard call means anything.
 */
package com.ralnozo.yth.voice;

import android.media.MediaRecorder;
import android.os.Environment;

import com.ralnozo.yth.util.FileSaver;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {

    private MediaRecorder mediaRecorder;
    private boolean recording;
    private String outputPath;
    private static AudioRecorder instance;
    /**
     * Only one listener is held; each AudioRecorderButton constructor replaces it, so start
     * callbacks go to the most recently built button.
     */
    public RecordStartListener listener;

    private int amplitudeScale = 600;
    private int levelDivisor = 5;

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads from both creating one.
     */
    public static AudioRecorder getInstance(){
        if(instance == null) {
            synchronized (AudioRecorder.class) {
                if(instance == null){
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    public void setListener(RecordStartListener listener) {
        this.listener = listener;
    }

    public void startRecording(){
        try{
            // Cleared first so that, if beginRecording throws, the flag stays false and
            // getVolumeLevel keeps returning 1.
            recording = false;
            beginRecording();
            recording = true;
            // Reached only when beginRecording returned normally; a RuntimeException from it lands
            // in the catch below, and the listener is not told.
            if(listener != null) {
                listener.onStart();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records AMR narrow band to FileSaver.basePath + "voice/<millis>.amr". Nothing happens if
     * storage is not mounted. An IOException releases the recorder and reaches the caller.
     */
    public void beginRecording(){
        try{
            // 判断sd卡是否正常挂载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // 创建音频文件
                String fileDir = FileSaver.basePath
                        + "voice/"; // 文件路径
                // 文件名
                String fileName = System.currentTimeMillis() + ".amr";
                File audioFile = new File(fileDir + fileName);
                // A name already taken by this millisecond's file skips creation and reuses that
                // path.
                if (!audioFile.exists()) {
                    // Cuts the trailing slash, so "base/voice/" becomes "base/voice" before mkdirs
                    // creates any missing parent folders.
                    String fileDirName = fileDir.substring(0, fileDir.lastIndexOf('/'));
                    File fileDirFolder = new File(fileDirName);
                    fileDirFolder.mkdirs();
                    audioFile.createNewFile();
                }

                mediaRecorder = new MediaRecorder();
                // MediaRecorder requires this order: source before output format, format before
                // encoder and output file, then prepare before start.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//输出格式AMR_NB
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                mediaRecorder.prepare();
                mediaRecorder.start();

                // Set only after start returns, so a failed start leaves the previous path in
                // place.
                outputPath = audioFile.getAbsolutePath();
            }
        }catch (IOException e){
            e.printStackTrace();
            releaseRecorder();
            throw new RuntimeException(e);
        }
    }

    public int getVolumeLevel(int bound){
        if(recording) {
            try {
                // getMaxAmplitude is divided as an int before widening to double. Example: 6000 /
                // 600 = 10, 20 * log10(10) = 20 dB, 20 / 5 = level 4, returned as 5. A peak of
                // 32767 gives 54, about 34 dB, level 6, returned as 7.
                double amp = mediaRecorder.getMaxAmplitude()/amplitudeScale;
                int db = (int) (20 * Math.log10(Math.abs(amp)));
                int level = db / levelDivisor;
                if(level < 0) {
                    level = 0;
                }
                // 等级上限固定为 6，不受参数影响
                if(level >= 6) {
                    level = 6;
                }
                // Adding one moves the 0..6 range to 1..7, matching the not-recording and error
                // result of 1.
                return ++level;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * reset comes before release, and the field is nulled afterward, so calling this again does
     * nothing; any error is printed and swallowed.
     */
    public void releaseRecorder(){
        try{
            if(mediaRecorder != null){
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void discardRecording() {
        try{
            // Releasing first stops writing to the file before it is deleted.
            releaseRecorder();
            if(outputPath != null){
                File file = new File(outputPath);
                file.delete();
                // Cleared so getOutputPath returns null after a discard, until the next successful
                // start.
                outputPath = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getOutputPath(){
        return outputPath;
    }

    public interface RecordStartListener{
        void onStart();
    }
}
