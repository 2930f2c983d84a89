/*
 * Logs through one shared configuration: setters on the single instance change the tag, debug
 * filtering and thread prefix, while the global tag and the printer list are static. Each call of
 * d, i or e builds the tag and text once and hands them to the printers in the order they were
 * added; with no printer added, nothing is output.
 */
package base.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import base.log.printer.LogPrinter;

/**
 * The app's logger. Lines go to every added printer under "<global tag>-<tag>", e.g.
 * "shixiang-sxlog"; debug lines only while debug is on, and with the thread name in front while
 * showThread is on.
 */
public class Logger {

    private static Logger instance;
    private static String globalTag = "";
    /**
     * Static, so printers added before or after getInstance are shared by the one logger; adding
     * the same printer twice prints each line twice.
     */
    private static final List<LogPrinter> printers = new ArrayList<>();

    private boolean debug = true;
    private boolean showThread = true;
    private String tag = "";

    public static Logger getInstance() {
        if (instance == null) {
            synchronized (Logger.class) {
                if (instance == null) {
                    instance = new Logger();
                }
            }
        }
        return instance;
    }

    public Logger setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public Logger setShowThread(boolean showThread) {
        this.showThread = showThread;
        return this;
    }

    public Logger setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public static void setGlobalTag(String tag) {
        globalTag = tag;
    }

    public static void addPrinter(LogPrinter printer) {
        printers.add(printer);
    }

    public static void d(String message) {
        // Only debug lines are filtered; info and error lines are printed whatever setDebug was
        // given.
        if (getInstance().debug) {
            print(Log.DEBUG, message);
        }
    }

    public static void i(String message) {
        print(Log.INFO, message);
    }

    public static void e(String message) {
        print(Log.ERROR, message);
    }

    private static void print(int priority, String message) {
        Logger logger = getInstance();
        String tag = globalTag + "-" + logger.tag;
        // For example, message "start" on a thread named main becomes "[main] start".
        String text = logger.showThread ? "[" + Thread.currentThread().getName() + "] " + message : message;
        for (LogPrinter printer : printers) {
            printer.print(priority, tag, text);
        }
    }
}
