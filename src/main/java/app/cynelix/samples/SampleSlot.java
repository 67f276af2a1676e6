/*
 * One step of a drum sequence: the drum index, the sound choice (0 for the primary sound,
 * otherwise the alternate) and the delay before the next step, with -1 ending the sequence.
 */
package app.cynelix.samples;

public class SampleSlot {
    public int drumId;
    public int soundIndex;
    public long playNextAfterMs;

    @Override
    public String toString() {
        return "SampleSlot [drumId=" + drumId + ", soundIndex=" + soundIndex + ", playNextAfterMs=" + playNextAfterMs + "]";
    }
}
