/*
 * Process-wide recorder for the continuous button, separate from AudioRecorder so the two buttons
 * do not share one MediaRecorder or output path. startRecording creates an AMR narrow-band file
 * named by the current millisecond under FileSaver.basePath plus "voice/", records into it, then
 * tells the single start listener. releaseRecorder stops and frees the recorder and keeps the
 * file, while discardRecording also deletes it.
 */
package com.ralnozo.yth.voice;

import android.media.MediaRecorder;
import android.os.Environment;

import com.ralnozo.yth.util.FileSaver;

import java.io.File;
import java.io.IOException;

public class ContinuousAudioRecorder {

    private MediaRecorder mediaRecorder;
    private boolean recording;
    private String outputPath;
    private static ContinuousAudioRecorder instance;
    /**
     * One listener is held; each AudioRecorderButton_Continuous constructor replaces it.
     */
    public ContinuousStartListener listener;

    private int amplitudeScale = 600;
    private int levelDivisor = 5;

    public static ContinuousAudioRecorder getInstance(){
        if(instance == null) {
            synchronized (ContinuousAudioRecorder.class) {
                if(instance == null){
                    instance = new ContinuousAudioRecorder();
                }
            }
        }
        return instance;
    }

    public void setListener(ContinuousStartListener listener) {
        this.listener = listener;
    }

    public void startRecording(){
        try{
            // Cleared before the attempt; the RuntimeException a failed start throws is caught
            // below, so no start callback is sent.
            recording = false;
            beginRecording();
            recording = true;
            if(listener != null) {
                listener.onStart();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when external storage is not mounted. An IOException releases the recorder and
     * leaves as a RuntimeException.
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
                if (!audioFile.exists()) {
                    // Drops the trailing slash, so "base/voice/" becomes "base/voice" for mkdirs.
                    String fileDirName = fileDir.substring(0, fileDir.lastIndexOf('/'));
                    File fileDirFolder = new File(fileDirName);
                    fileDirFolder.mkdirs();
                    audioFile.createNewFile();
                }

                mediaRecorder = new MediaRecorder();
                // The MediaRecorder calls must follow this order: source, output format, encoder
                // and file, then prepare and start.
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//输出格式AMR_NB
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
                mediaRecorder.prepare();
                mediaRecorder.start();

                // Assigned only after start succeeds, so getOutputPath keeps the previous path
                // after a failed start.
                outputPath = audioFile.getAbsolutePath();
            }
        }catch (IOException e){
            e.printStackTrace();
            releaseRecorder();
            throw new RuntimeException(e);
        }
    }

    public void releaseRecorder(){
        // Exceptions from reset or release are not caught here and reach the caller; nulling the
        // field makes a repeat call a no-op.
        if(mediaRecorder != null){
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void discardRecording() {
        // Release comes first so the recorder has stopped writing the file before it is deleted.
        releaseRecorder();
        if(outputPath != null){
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    /**
     * Null before the first start and after a discard; after releaseRecorder it still holds the
     * last path.
     */
    public String getOutputPath(){
        return outputPath;
    }

    public interface ContinuousStartListener {
        void onStart();
    }
}
