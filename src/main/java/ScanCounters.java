/**
 * Plain holder of six integer counters, all starting at zero, with no behavior.
 */
class ScanCounters {
    int roomLeft;
    int lineStart;
    int blankWidth;
    int textEnd;
    int breakKind;
    int lineEnd;

    ScanCounters() {
    }
}
