/*
 * Polls the sampler's recorder for its peak amplitude, turns it into a decibel figure and a level,
 * passes all three to the sampler's listener when one is set, then reposts the sampler's sample
 * task on its handler 200 ms later.
 */
package com.ralnozo.yth.voice;

class AmplitudeSampleTask implements Runnable{
    final AmplitudeSampler owner;

    private int amplitudeScale;
    private int levelDivisor;
    private int intervalMs;

    AmplitudeSampleTask(AmplitudeSampler owner) {
        this.owner = owner;
        this.amplitudeScale = 600;
        this.levelDivisor = 5;
        this.intervalMs = 200;
    }

    @Override
    public void run(){
        int amp = owner.recorder.getMaxAmplitude() / amplitudeScale;
        // An amplitude below 600 gives 0 after the integer division, and log10(0) is negative
        // infinity, which the int cast turns into the most negative int; the clamp below then
        // makes the level 0.
        int db = (int) (20 * Math.log10(Math.abs(amp)));
        int level = db / levelDivisor;
        if(level < 0) {
            level = 0;
        }
        if(owner.listener != null) {
            owner.listener.onSample(amp, db, level);
        }
        owner.handler.postDelayed(owner.sampleTask, intervalMs);
    }
}
