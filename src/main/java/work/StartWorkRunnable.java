/*
 * When run, asks the processor obtained from the held WorkManagerImpl to start the given work spec
 * id with its runtime extras, and does nothing else.
 */
package work;

import androidx.work.WorkerParameters;

import app.impl.WorkManagerImpl;

public class StartWorkRunnable implements Runnable {

    private WorkManagerImpl processor;
    private String workSpecId;
    private WorkerParameters.RuntimeExtras runtimeExtras;
    public StartWorkRunnable(WorkManagerImpl processor, String workSpecId, WorkerParameters.RuntimeExtras
            runtimeExtras){
        this.processor=processor;
        this.workSpecId=workSpecId;
        this.runtimeExtras=runtimeExtras;

    }

    @Override
    public void run() {
        processor.getProcessor().startWork(workSpecId,runtimeExtras);
    }
}
