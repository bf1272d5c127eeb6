class ScanCounters {
    int fifthIndex;
    int firstIndex;
    int fourthIndex;
    int secondIndex;
    int sixthIndex;
    int thirdIndex;

    ScanCounters() {
    }
}
