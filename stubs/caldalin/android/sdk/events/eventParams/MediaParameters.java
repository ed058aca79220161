// Stand-in for the bundled Caldalin web-analytics tracker (not served): media id, action, position and duration plus extras.
package caldalin.android.sdk.events.eventParams;

import java.util.Map;

public class MediaParameters {
    public enum Action {
        INIT("init"), PLAY("play"), POS("pos");

        private final String code;

        Action(String code) {
            this.code = code;
        }

        public String code() {
            return code;
        }
    }

    private final String name;
    private final String action;
    private final Number position;
    private final Number duration;
    private Integer soundVolume;
    private Long bandwidth;
    private Map<Integer, String> customCategories;

    public MediaParameters(String name, String action, Number position, Number duration) {
        this.name = name;
        this.action = action;
        this.position = position;
        this.duration = duration;
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;
    }

    public void setBandwith(long bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setCustomCategories(Map<Integer, String> customCategories) {
        this.customCategories = customCategories;
    }

    @Override
    public String toString() {
        return "media{" + name + ", " + action + ", pos=" + position + ", dur=" + duration + ", vol=" + soundVolume
                + ", bw=" + bandwidth + ", categories" + customCategories + "}";
    }
}
