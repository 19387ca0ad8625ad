/*
 * Operations the Player forwards to the on-screen video view.
 */
package lansaza;

/**
 * 界面处理类
 */

interface PlayPresenter {
    void play(String url);

    void stop();

    void pause();

    void resume();

    boolean onBackPress();
}
