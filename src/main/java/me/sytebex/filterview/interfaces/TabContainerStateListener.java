package me.sytebex.filterview.interfaces;

/**
 * Told when the tab at position opens or closes its content.
 */
public interface TabContainerStateListener {
    void open(int position);

    void close(int position);
}
