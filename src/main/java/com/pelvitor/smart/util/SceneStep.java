/*
 * Mutable model of one scene step shown by SceneStepAdapter. The adapter reads its interval,
 * description and label, and its finished, IR and codec flags, to fill and colour a row. The focus
 * listeners write interval and description back into it.
 */
package com.pelvitor.smart.util;

public class SceneStep {
    private static final String TAG = SceneStep.class.getSimpleName();
    private byte[] rawBytes;
    private String label, description;
    /**
     * Starts as "0", so a fresh step shows 0 in its interval field. It stays a string because the
     * focus listeners store raw text.
     */
    private String interval = "0";
    private int address, position;
    private boolean dirty, codec, ir, finished;

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setInterval(String interval) {
        this.interval = interval;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setCodec(boolean codec) {
        this.codec = codec;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setRawBytes(byte[] rawBytes) {
        this.rawBytes = rawBytes;
    }

    public final void clearDirty() {
        this.dirty = false;
    }

    public final void setAddress(int address) {
        this.address = address;
    }

    public final void setIr(boolean ir) {
        this.ir = ir;
    }

    public final String getInterval() {
        return this.interval;
    }

    public final boolean isCodec() {
        return this.codec;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getDescription() {
        return this.description;
    }

    public final byte[] getRawBytes() {
        return this.rawBytes;
    }

    public final boolean isDirty() {
        return this.dirty;
    }

    public final int getAddress() {
        return this.address;
    }

    public final boolean isIr() {
        return this.ir;
    }

    /**
     * finished has no way back to false; once marked, the row keeps the finished colouring.
     */
    public final void markFinished() {
        this.finished = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
