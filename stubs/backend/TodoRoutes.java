/*
 * Backend stand-in (see Backend): ToDo cards and their handling (snooze, dismiss).
 */
package backend;

class TodoRoutes {

    static void register(final Backend backend) {
    }
}
