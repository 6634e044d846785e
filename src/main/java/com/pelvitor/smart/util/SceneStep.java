package com.pelvitor.smart.util;

public class SceneStep {
    private static final String TAG = SceneStep.class.getSimpleName();
    private byte[] rawBytes;
    private String label, description;
    private String text = "0";
    private int repeatCount, position;
    private boolean dirty, infrared, selected, finished;

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setInfrared(boolean infrared) {
        this.infrared = infrared;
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

    public final void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final String getText() {
        return this.text;
    }

    public final boolean isInfrared() {
        return this.infrared;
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

    public final int getRepeatCount() {
        return this.repeatCount;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void markFinished() {
        this.finished = true;
    }

    public final boolean isFinished() {
        return this.finished;
    }
}
