// Stand-in for the maker's card library my.card.lib, written from its callers: the memory game's play
// fragment of the free edition.
package my.card.lib.lite;

import my.card.lib.activity.Game_Memory_Play2;

public class Game_Memory_Play extends Game_Memory_Play2 {
}
