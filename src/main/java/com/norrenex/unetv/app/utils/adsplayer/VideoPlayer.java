package com.norrenex.unetv.app.utils.adsplayer;

/**
 * Positions and durations are int milliseconds, so the largest representable value, 2,147,483,647
 * ms, is about 24.8 days.
 */
public interface VideoPlayer {

    /**
     * Sets the path for the video
     * @param videoPath Path of the video
     */
    void setVideoPath(String videoPath);

    /**
     * Inicia la reproduccion del video
     */
    void play();

    /**
     * Pausa la reproduccion del video
     */
    void pause();

    /**
     * Retorna la posicion actual en milisegundos dentro del video
     * @return Posicion en milisegundos dentro del video
     */
    int getCurrentPosition();

    /**
     * Mueve la posicion dentro del video
     * @param msec Posición en milisegundos dentro del video
     */
    void seekTo(int msec);

    /**
     * Retorna la duracion total del video en milisegundos
     * @return Duracion en milisegundos
     */
    int getDuration();

    void addPlayerCallback(PlayerCallback callback);

    void removePlayerCallback(PlayerCallback callback);

    void stopPlayback();

    void enablePlaybackControls();

    void disablePlaybackControls();

    /**
     * Listener for playback state changes, registered with addPlayerCallback and detached with
     * removePlayerCallback.
     */
    interface PlayerCallback
    {
        void onPlay();

        void onPause();

        void onResume();

        void onCompleted();

        void onError();
    }
}
