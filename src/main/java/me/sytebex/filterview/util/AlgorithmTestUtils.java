/*
 * Counts steps for debugging in a static counter shared by all callers and not reset here. Each
 * runStep adds one and logs the running total with the given step name.
 */
package me.sytebex.filterview.util;

import android.util.Log;

public class AlgorithmTestUtils {
    private static int stepNum = 0;
    private static final String TAG = "AlgorithmTestUtils";

    public static void runStep() {
        runStep("");
    }

    public static void runStep(String stepName) {
        stepNum++;
        printTotalStep(stepName);
    }

    public static void printTotalStep(String stepName) {
        Log.d(TAG, String.format("[ %s ] -- 执行任务一共使用了：%d 步", stepName, stepNum));
    }
}
