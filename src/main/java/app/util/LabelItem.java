package app.util;

/** A state for the state picker (STATES_URL): its id and the name its row shows. */
public class LabelItem {
    public String stateId;
    public String title;
}
