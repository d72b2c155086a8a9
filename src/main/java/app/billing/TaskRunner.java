/*
 * Runs boolean tasks by slot from a lazily created shared instance. The constructor fills 16 slots
 * with tasks returning false, so saveProgress (slot 6) and saveSettings (slot 1) return false
 * until those entries in tasks are replaced.
 */
package app.billing;

import java.util.ArrayList;
import java.util.List;

public class TaskRunner {
    public static TaskRunner instance;

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }

        return instance;
    }
    public List<Task> tasks = new ArrayList<Task>();
    public TaskRunner(){
        for(int i = 0; i < 16; i++) {
            tasks.add(() -> false);
        };
    };

    /**
     * Exceptions thrown by a task become false, but an index outside 0 to 15 throws from tasks.get
     * before the try.
     */
    public final boolean runTask(int index) {
        Task task = tasks.get(index);
        if (task == null)
            return false;

        boolean result = false;
        try {
            result =  task.run();
        } catch (Exception e) { }

        return result;
    }

    public boolean saveProgress() {
        return runTask(6);
    }

    public boolean saveSettings() {
        return runTask(1);
    }


    public interface Task { public boolean run(); }

}
