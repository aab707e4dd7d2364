package com.github.talderia.galtavo.model;

/**
 * The outcome of deleting training logs: whether it worked and how many logs went.
 */
public class DeleteWorkoutHistoryResult {

    private boolean success;
    private int trainingLogsDeletedCount;

    public DeleteWorkoutHistoryResult(boolean success, int trainingLogsDeletedCount) {
        this.success = success;
        this.trainingLogsDeletedCount = trainingLogsDeletedCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getTrainingLogsDeletedCount() {
        return trainingLogsDeletedCount;
    }
}
