/**
 * Turns a reported on-screen element into an InputQueue entry, using a fixed table keyed by
 * action, then device, then code. Action 0 entries queue a key through queueKey, with a key value
 * from KeyLookup.lookup on KeyCodes.codes at the matched code and a state from KeyState.stateOf on
 * the frame. Action 1 entries queue an area through queueSprite, sized from the GameScreen sprite
 * slot named by the code; GameScreen.drawSprite reports each drawn sprite this way with the
 * current InputQueue.device. Any combination not in the table queues nothing.
 */
public final class KeyEventMapper implements EventSink {
  // Forwards a drawn element to the input queue so that it can be hit by the pointer.
  static void dispatch(int device, int action, int code, int x, int y, int frame, int anchor) {
    // Checked before any lookup, so while the queue is disabled no key lookup, state query or
    // sprite size read takes place.
    if (InputQueue.enabled == 0) {
      return;
    }

    // Action 0 selects key entries and action 1 sprite entries; any other action matches no case
    // and returns without queuing.
    switch (action) {
      // In the key table each case picks a queue id from the device and code, and always indexes
      // KeyCodes.codes with the same number it matched, so device 0 with code 24 reads codes[24].
      case 0:
        switch (device) {
          // Devices 0 and 14 accept the same two codes, 24 and 18; under both, code 24 gets the id
          // one above code 18 (2 and 1, 103 and 102).
          case 0:
            switch (code) {
              case 24:
                // KeyLookup.lookup receives the frame together with the code's table entry, while
                // KeyState.stateOf receives only the frame.
                InputQueue.queueKey(2, x, y, KeyLookup.lookup(KeyCodes.codes[24], frame), KeyState.stateOf(frame), anchor);
                return;
              case 18:
                InputQueue.queueKey(1, x, y, KeyLookup.lookup(KeyCodes.codes[18], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            // A listed device with a code it does not list queues nothing, for example device 0
            // with code 10.
            return;
          // Devices 1, 8, 19 to 23, 30 and 31 all accept codes 11 and 10, and in each one code 11
          // gets the id one above code 10, as with 5 and 4 here.
          case 1:
            switch (code) {
              case 11:
                InputQueue.queueKey(5, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(4, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Devices 5 and 16 share codes 35 and 27, mapped to 18 and 17 here and to 116 and 115
          // under device 16; code 29 appears under no other device.
          case 5:
            switch (code) {
              case 35:
                InputQueue.queueKey(18, x, y, KeyLookup.lookup(KeyCodes.codes[35], frame), KeyState.stateOf(frame), anchor);
                return;
              case 27:
                InputQueue.queueKey(17, x, y, KeyLookup.lookup(KeyCodes.codes[27], frame), KeyState.stateOf(frame), anchor);
                return;
              case 29:
                InputQueue.queueKey(19, x, y, KeyLookup.lookup(KeyCodes.codes[29], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Here the higher code, 65, takes the lower id, 24, and code 64 takes 25.
          case 7:
            switch (code) {
              case 64:
                InputQueue.queueKey(25, x, y, KeyLookup.lookup(KeyCodes.codes[64], frame), KeyState.stateOf(frame), anchor);
                return;
              case 65:
                InputQueue.queueKey(24, x, y, KeyLookup.lookup(KeyCodes.codes[65], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Device 8 reuses the 10 and 11 pair but lands on ids 28 and 29, just above the 24 and
          // 25 queued under device 7.
          case 8:
            switch (code) {
              case 11:
                InputQueue.queueKey(29, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(28, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Devices 13 and 17 share codes 48, 47, 46, 45 and 42, and only device 13 also accepts
          // 43; in both, 46 and 45 take the two lowest ids of the block, then 48, then 47.
          case 13:
            switch (code) {
              case 48:
                InputQueue.queueKey(96, x, y, KeyLookup.lookup(KeyCodes.codes[48], frame), KeyState.stateOf(frame), anchor);
                return;
              case 47:
                InputQueue.queueKey(97, x, y, KeyLookup.lookup(KeyCodes.codes[47], frame), KeyState.stateOf(frame), anchor);
                return;
              case 46:
                InputQueue.queueKey(94, x, y, KeyLookup.lookup(KeyCodes.codes[46], frame), KeyState.stateOf(frame), anchor);
                return;
              case 45:
                InputQueue.queueKey(95, x, y, KeyLookup.lookup(KeyCodes.codes[45], frame), KeyState.stateOf(frame), anchor);
                return;
              case 43:
                InputQueue.queueKey(99, x, y, KeyLookup.lookup(KeyCodes.codes[43], frame), KeyState.stateOf(frame), anchor);
                return;
              case 42:
                InputQueue.queueKey(98, x, y, KeyLookup.lookup(KeyCodes.codes[42], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          case 14:
            switch (code) {
              case 24:
                InputQueue.queueKey(103, x, y, KeyLookup.lookup(KeyCodes.codes[24], frame), KeyState.stateOf(frame), anchor);
                return;
              case 18:
                InputQueue.queueKey(102, x, y, KeyLookup.lookup(KeyCodes.codes[18], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Code 270 is matched here, so KeyCodes.codes needs at least 271 entries or this case
          // throws ArrayIndexOutOfBoundsException; the four codes fill ids 106 to 109, with 49 and
          // 50 taking 106 and 107.
          case 15:
            switch (code) {
              case 270:
                InputQueue.queueKey(108, x, y, KeyLookup.lookup(KeyCodes.codes[270], frame), KeyState.stateOf(frame), anchor);
                return;
              case 51:
                InputQueue.queueKey(109, x, y, KeyLookup.lookup(KeyCodes.codes[51], frame), KeyState.stateOf(frame), anchor);
                return;
              case 50:
                InputQueue.queueKey(107, x, y, KeyLookup.lookup(KeyCodes.codes[50], frame), KeyState.stateOf(frame), anchor);
                return;
              case 49:
                InputQueue.queueKey(106, x, y, KeyLookup.lookup(KeyCodes.codes[49], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Device 16 has the largest key set, six codes mapped to ids 112 to 117.
          case 16:
            switch (code) {
              case 53:
                InputQueue.queueKey(113, x, y, KeyLookup.lookup(KeyCodes.codes[53], frame), KeyState.stateOf(frame), anchor);
                return;
              case 38:
                InputQueue.queueKey(112, x, y, KeyLookup.lookup(KeyCodes.codes[38], frame), KeyState.stateOf(frame), anchor);
                return;
              case 35:
                InputQueue.queueKey(116, x, y, KeyLookup.lookup(KeyCodes.codes[35], frame), KeyState.stateOf(frame), anchor);
                return;
              case 28:
                InputQueue.queueKey(117, x, y, KeyLookup.lookup(KeyCodes.codes[28], frame), KeyState.stateOf(frame), anchor);
                return;
              case 27:
                InputQueue.queueKey(115, x, y, KeyLookup.lookup(KeyCodes.codes[27], frame), KeyState.stateOf(frame), anchor);
                return;
              case 25:
                InputQueue.queueKey(114, x, y, KeyLookup.lookup(KeyCodes.codes[25], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Matches device 13 without code 43, so ids 120 to 124 form a block of five.
          case 17:
            switch (code) {
              case 48:
                InputQueue.queueKey(122, x, y, KeyLookup.lookup(KeyCodes.codes[48], frame), KeyState.stateOf(frame), anchor);
                return;
              case 47:
                InputQueue.queueKey(123, x, y, KeyLookup.lookup(KeyCodes.codes[47], frame), KeyState.stateOf(frame), anchor);
                return;
              case 46:
                InputQueue.queueKey(120, x, y, KeyLookup.lookup(KeyCodes.codes[46], frame), KeyState.stateOf(frame), anchor);
                return;
              case 45:
                InputQueue.queueKey(121, x, y, KeyLookup.lookup(KeyCodes.codes[45], frame), KeyState.stateOf(frame), anchor);
                return;
              case 42:
                InputQueue.queueKey(124, x, y, KeyLookup.lookup(KeyCodes.codes[42], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Devices 19 to 23 follow one pattern: code 10 queues 131, 135, 139, 143 and 147 in
          // turn, each four above the last, and code 11 one above that.
          case 19:
            switch (code) {
              case 11:
                InputQueue.queueKey(132, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(131, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          case 20:
            switch (code) {
              case 11:
                InputQueue.queueKey(136, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(135, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          case 21:
            switch (code) {
              case 11:
                InputQueue.queueKey(140, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(139, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          case 22:
            switch (code) {
              case 11:
                InputQueue.queueKey(144, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(143, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          case 23:
            switch (code) {
              case 11:
                InputQueue.queueKey(148, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(147, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Code 70 queues 151 and code 25 queues 152; code 25 also appears under device 16, with
          // id 114.
          case 24:
            switch (code) {
              case 25:
                InputQueue.queueKey(152, x, y, KeyLookup.lookup(KeyCodes.codes[25], frame), KeyState.stateOf(frame), anchor);
                return;
              case 70:
                InputQueue.queueKey(151, x, y, KeyLookup.lookup(KeyCodes.codes[70], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          // Devices 30 and 31 repeat the 10 and 11 pair with ids 166 and 167, then 170 and 171,
          // four apart as under devices 19 to 23.
          case 30:
            switch (code) {
              case 11:
                InputQueue.queueKey(167, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(166, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
          case 31:
            switch (code) {
              case 11:
                InputQueue.queueKey(171, x, y, KeyLookup.lookup(KeyCodes.codes[11], frame), KeyState.stateOf(frame), anchor);
                return;
              case 10:
                InputQueue.queueKey(170, x, y, KeyLookup.lookup(KeyCodes.codes[10], frame), KeyState.stateOf(frame), anchor);
                return;
            }

            return;
        }
        // Ends action 0 so control never falls into the sprite cases below.
        return;
      // In the sprite table the code is a GameScreen slot whose width and height are read at queue
      // time, so an empty slot queues a 0 by 0 area; queue ids grow with the device number, from
      // 13 under device 3 to 277 under device 43.
      case 1:
        switch (device) {
          // Sprite 508 is accepted only under device 3, where it is the sole entry.
          case 3:
            switch (code) {
              case 508:
                InputQueue.queueSprite(13, x, y, GameScreen.getSpriteWidth(508), GameScreen.getSpriteHeight(508), anchor);
                return;
            }

            return;
          // Sprite 349 is accepted under devices 4 to 8, 11, 13 to 23, 25 to 40 and 43, each with
          // its own queue id, so one image registers a different entry for each device.
          case 4:
            switch (code) {
              case 349:
                InputQueue.queueSprite(15, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 5:
            switch (code) {
              case 349:
                InputQueue.queueSprite(20, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 6:
            switch (code) {
              case 349:
                InputQueue.queueSprite(22, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Devices 4 to 8 each queue one entry for sprite 349, with ids 15, 20, 22, 26 and 30.
          case 7:
            switch (code) {
              case 349:
                InputQueue.queueSprite(26, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 8:
            switch (code) {
              case 349:
                InputQueue.queueSprite(30, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Devices 9 and 10 accept only sprite 93, queuing 32 and 34; sprite 93 is also listed
          // under devices 11, 41 and 43.
          case 9:
            switch (code) {
              case 93:
                InputQueue.queueSprite(32, x, y, GameScreen.getSpriteWidth(93), GameScreen.getSpriteHeight(93), anchor);
                return;
            }

            return;
          case 10:
            switch (code) {
              case 93:
                InputQueue.queueSprite(34, x, y, GameScreen.getSpriteWidth(93), GameScreen.getSpriteHeight(93), anchor);
                return;
            }

            return;
          // Device 11 accepts five sprites, spread over ids 87 to 91; sprites 296, 366 and 254 are
          // matched only here.
          case 11:
            switch (code) {
              case 296:
                InputQueue.queueSprite(91, x, y, GameScreen.getSpriteWidth(296), GameScreen.getSpriteHeight(296), anchor);
                return;
              case 366:
                InputQueue.queueSprite(90, x, y, GameScreen.getSpriteWidth(366), GameScreen.getSpriteHeight(366), anchor);
                return;
              case 349:
                InputQueue.queueSprite(88, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
              case 254:
                InputQueue.queueSprite(89, x, y, GameScreen.getSpriteWidth(254), GameScreen.getSpriteHeight(254), anchor);
                return;
              case 93:
                InputQueue.queueSprite(87, x, y, GameScreen.getSpriteWidth(93), GameScreen.getSpriteHeight(93), anchor);
                return;
            }

            return;
          // From here to device 23 each device accepts only sprite 349, with the id rising as the
          // device number rises.
          case 13:
            switch (code) {
              case 349:
                InputQueue.queueSprite(100, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 14:
            switch (code) {
              case 349:
                InputQueue.queueSprite(104, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 15:
            switch (code) {
              case 349:
                InputQueue.queueSprite(110, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 16:
            switch (code) {
              case 349:
                InputQueue.queueSprite(118, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Devices 17 to 23 continue with ids 125 to 149, each four above the last.
          case 17:
            switch (code) {
              case 349:
                InputQueue.queueSprite(125, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 18:
            switch (code) {
              case 349:
                InputQueue.queueSprite(129, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 19:
            switch (code) {
              case 349:
                InputQueue.queueSprite(133, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 20:
            switch (code) {
              case 349:
                InputQueue.queueSprite(137, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 21:
            switch (code) {
              case 349:
                InputQueue.queueSprite(141, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 22:
            switch (code) {
              case 349:
                InputQueue.queueSprite(145, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 23:
            switch (code) {
              case 349:
                InputQueue.queueSprite(149, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Device 24 has no sprite entry, so a sprite drawn while InputQueue.device is 24 is not
          // queued; devices 0, 1, 2, 12 and 42 are absent here as well.
          case 25:
            switch (code) {
              case 349:
                InputQueue.queueSprite(154, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Devices 25 to 34 mostly step their ids by two (154, 156, 158), with steps of four at
          // devices 28, 30 and 31.
          case 26:
            switch (code) {
              case 349:
                InputQueue.queueSprite(156, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 27:
            switch (code) {
              case 349:
                InputQueue.queueSprite(158, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 28:
            switch (code) {
              case 349:
                InputQueue.queueSprite(162, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 29:
            switch (code) {
              case 349:
                InputQueue.queueSprite(164, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 30:
            switch (code) {
              case 349:
                InputQueue.queueSprite(168, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 31:
            switch (code) {
              case 349:
                InputQueue.queueSprite(172, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 32:
            switch (code) {
              case 349:
                InputQueue.queueSprite(174, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 33:
            switch (code) {
              case 349:
                InputQueue.queueSprite(176, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 34:
            switch (code) {
              case 349:
                InputQueue.queueSprite(178, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Device 35 accepts sprite 349 and three others, 235, 133 and 119, queued as ids 180 to
          // 183; those three appear nowhere else in the table.
          case 35:
            switch (code) {
              case 349:
                InputQueue.queueSprite(183, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
              case 235:
                InputQueue.queueSprite(180, x, y, GameScreen.getSpriteWidth(235), GameScreen.getSpriteHeight(235), anchor);
                return;
              case 133:
                InputQueue.queueSprite(182, x, y, GameScreen.getSpriteWidth(133), GameScreen.getSpriteHeight(133), anchor);
                return;
              case 119:
                InputQueue.queueSprite(181, x, y, GameScreen.getSpriteWidth(119), GameScreen.getSpriteHeight(119), anchor);
                return;
            }

            return;
          case 36:
            switch (code) {
              case 349:
                InputQueue.queueSprite(187, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // The ids jump by 37 here and again at device 38 (187, 224, 261), so no sprite entry
          // uses ids 188 to 223.
          case 37:
            switch (code) {
              case 349:
                InputQueue.queueSprite(224, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 38:
            switch (code) {
              case 349:
                InputQueue.queueSprite(261, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          // Devices 38 to 40 step by four (261, 265, 269), and device 41 adds two more for sprite
          // 93.
          case 39:
            switch (code) {
              case 349:
                InputQueue.queueSprite(265, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 40:
            switch (code) {
              case 349:
                InputQueue.queueSprite(269, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
            }

            return;
          case 41:
            switch (code) {
              case 93:
                InputQueue.queueSprite(271, x, y, GameScreen.getSpriteWidth(93), GameScreen.getSpriteHeight(93), anchor);
                return;
            }

            return;
          // Device 43 lists three sprites with consecutive ids 275 to 277; sprite 316 is matched
          // only here.
          case 43:
            switch (code) {
              case 349:
                InputQueue.queueSprite(277, x, y, GameScreen.getSpriteWidth(349), GameScreen.getSpriteHeight(349), anchor);
                return;
              case 316:
                InputQueue.queueSprite(276, x, y, GameScreen.getSpriteWidth(316), GameScreen.getSpriteHeight(316), anchor);
                return;
              case 93:
                InputQueue.queueSprite(275, x, y, GameScreen.getSpriteWidth(93), GameScreen.getSpriteHeight(93), anchor);
                return;
            }

            // An unlisted device under action 1 leaves the inner switch here, and the method ends
            // with nothing queued.
            return;
        }
    }
  }
}
