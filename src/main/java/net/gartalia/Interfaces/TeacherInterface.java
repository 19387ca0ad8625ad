/*
 * Callback that carries one boolean flag back to the listener.
 */
package net.gartalia.Interfaces;

public interface TeacherInterface {
    void teacherBack(boolean back);
}
