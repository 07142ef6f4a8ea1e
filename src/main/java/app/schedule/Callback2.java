package app.schedule;

public interface Callback2 {
    void onCallback();
}
