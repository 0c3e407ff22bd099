interface KeyTables {
    // key masks in the getKeyStates() encoding: up, down, left, right, fire, left soft key (GAME_A),
    // right soft key (GAME_B)
    int[] DEFAULT_KEYS = {2, 64, 4, 32, 256, 512, 1024};
}
