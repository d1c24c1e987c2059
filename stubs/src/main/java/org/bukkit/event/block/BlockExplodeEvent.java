// Bukkit API stand-in.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.*;
import org.bukkit.event.Cancellable;

public class BlockExplodeEvent extends BlockEvent implements Cancellable {

    private final BlockState state;
    private final List<Block> blocks;

    public BlockExplodeEvent(Block what, BlockState state, List<Block> blocks) {
        super(what);
        this.state = state;
        this.blocks = blocks;
    }

    public BlockState getExplodedBlockState() { return state; }

    public List<Block> blockList() { return blocks; }
}
