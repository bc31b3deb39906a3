// Stand-in for the maker's utility library: counts the main screen's resumes.
package com.lb.library.lifecycle;

public class ResumeHelper {
    private static int resumeCount;

    public static void onResume() {
        resumeCount++;
    }
}
