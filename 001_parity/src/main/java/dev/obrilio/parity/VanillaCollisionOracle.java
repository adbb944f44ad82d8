/*
 * Dumps the game's block-state registry and cached collision shapes to NBT files, builds a
 * reproducible set of collision queries, and later replays those queries against the real shapes
 * to print reference results. The "generate" mode encodes each state, numbers shapes by instance,
 * writes block-registry.nbt and cached-collision.nbt, then writes inputs.txt with six samples for
 * each state that has a cached shape. Any other mode writes vanilla-<label>.txt, which lists facts
 * about each state's shape and then, for each input line, the collide, clip, closest-point and
 * index results as hex bit patterns. Both modes read collision shapes through reflection on the
 * state cache, after the static initializer has bootstrapped the registries.
 */
package dev.obrilio.parity;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.Bootstrap;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CubePointRange;
import net.minecraft.world.phys.shapes.CubeVoxelShape;
import net.minecraft.world.phys.shapes.DiscreteVoxelShape;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class VanillaCollisionOracle {
    static{SharedConstants.tryDetectVersion();Bootstrap.bootStrap();}
    // When set, encoded states, grids and generated files are cached and reused within one JVM.
    private static final boolean REUSE=Boolean.getBoolean("horizon.prepare.reuse");
    /**
     * Maps each file name to its bytes from the first generate run in reuse mode; it is null until
     * then, and later runs copy these bytes instead of recomputing them.
     */
    private static Map<String,byte[]> generated;
    /**
     * Keyed by instance rather than by equality, so each distinct state object is encoded once.
     */
    private static final Map<BlockState,Tag>encodedStates=new IdentityHashMap<>();
    /**
     * Grid tags are stored per shape instance, so two equal-looking shapes that are different
     * objects get separate entries, matching how shape ids are assigned elsewhere.
     */
    private static final Map<VoxelShape,CompoundTag>encodedGrids=new IdentityHashMap<>();
    /**
     * Resolves the private state cache, its collision shape field, the shape's discrete grid and
     * the protected findIndex method once; a missing member fails class initialization instead of
     * a later call.
     */
    private static final Field CACHE,COLLISION,DISCRETE;private static final Method INDEX;static{try{CACHE=BlockBehaviour.BlockStateBase.class.getDeclaredField("cache");CACHE.setAccessible(true);COLLISION=CACHE.getType().getDeclaredField("collisionShape");COLLISION.setAccessible(true);DISCRETE=VoxelShape.class.getDeclaredField("shape");DISCRETE.setAccessible(true);INDEX=VoxelShape.class.getDeclaredMethod("findIndex",Direction.Axis.class,double.class);INDEX.setAccessible(true);}catch(ReflectiveOperationException e){throw new ExceptionInInitializerError(e);}}

    /**
     * In reuse mode a copy of the memoized tag is returned, so the stored tag is never the same
     * instance that gets placed into an output list.
     */
    private static Tag encode(BlockState state){if(!REUSE)return BlockState.FULL_CODEC.encodeStart(NbtOps.INSTANCE,state).getOrThrow();return encodedStates.computeIfAbsent(state,s->BlockState.FULL_CODEC.encodeStart(NbtOps.INSTANCE,s).getOrThrow()).copy();}
    /**
     * Returns null when the state has no cache, which callers treat as an uncached state. The
     * identity check ensures the field read here is exactly the shape the public lookup returns
     * for an empty level at the origin.
     */
    private static VoxelShape cached(BlockState state)throws ReflectiveOperationException{Object holder=CACHE.get(state);if(holder==null)return null;VoxelShape shape=(VoxelShape)COLLISION.get(holder);if(state.getCollisionShape(EmptyBlockGetter.INSTANCE,BlockPos.ZERO)!=shape)throw new AssertionError("cached dispatch differs");return shape;}
    /**
     * Records whether the shape is the shared empty or full-block instance (1 or 2, otherwise 0),
     * and a bitmask of axes whose coordinate lists are cube point ranges; with X, Y and Z as
     * ordinals 0, 1 and 2, all three set gives 7. Coordinates are stored as raw double bits under
     * each axis name, so the values survive exactly.
     */
    private static CompoundTag grid(VoxelShape shape)throws ReflectiveOperationException{if(REUSE&&encodedGrids.containsKey(shape))return encodedGrids.get(shape).copy();CompoundTag tag=new CompoundTag();tag.putByte("canonical",(byte)(shape==Shapes.empty()?1:shape==Shapes.block()?2:0));tag.putByte("cube",(byte)(shape instanceof CubeVoxelShape?1:0));int axesMask=0;for(var axis:Direction.Axis.values())if(shape.getCoords(axis)instanceof CubePointRange)axesMask|=1<<axis.ordinal();tag.putByte("cube_axes",(byte)axesMask);for(var axis:Direction.Axis.values()){var coords=shape.getCoords(axis);long[] longs=new long[coords.size()];for(int k=0;k<longs.length;k++)longs[k]=Double.doubleToRawLongBits(coords.getDouble(k));tag.putLongArray(axis.getName(),longs);}
    // The occupancy array is flattened x first, then y, then z: in a 2x2x2 grid, cell (1,0,1)
    // lands at (1*2+0)*2+1 = 5.
    DiscreteVoxelShape discrete=(DiscreteVoxelShape)DISCRETE.get(shape);tag.putIntArray("discrete_min",Arrays.stream(Direction.Axis.values()).mapToInt(discrete::firstFull).toArray());tag.putIntArray("discrete_max",Arrays.stream(Direction.Axis.values()).mapToInt(discrete::lastFull).toArray());byte[]occupied=new byte[discrete.getXSize()*discrete.getYSize()*discrete.getZSize()];for(int x=0;x<discrete.getXSize();x++)for(int y=0;y<discrete.getYSize();y++)for(int z=0;z<discrete.getZSize();z++)occupied[(x*discrete.getYSize()+y)*discrete.getZSize()+z]=(byte)(discrete.isFull(x,y,z)?1:0);tag.putByteArray("occupied",occupied);if(REUSE)encodedGrids.put(shape,tag.copy());return tag;}
    /** Per-state occlusion shape dispatch. {@code getOcclusionShape} is protected, so it is invoked by reflection. */
    public static CompoundTag occlusionDefinitions()throws Exception{Method occlusion=BlockBehaviour.class.getDeclaredMethod("getOcclusionShape",BlockState.class);occlusion.setAccessible(true);ListTag states=new ListTag(),shapes=new ListTag();IdentityHashMap<VoxelShape,Integer> ids=new IdentityHashMap<>();int[] cached=new int[Block.BLOCK_STATE_REGISTRY.size()];int i=0;for(BlockState state:Block.BLOCK_STATE_REGISTRY){states.add(encode(state));VoxelShape shape=(VoxelShape)occlusion.invoke(state.getBlock(),state);Integer id=ids.get(shape);if(id==null){id=shapes.size();ids.put(shape,id);shapes.add(grid(shape));}cached[i++]=id;}CompoundTag root=new CompoundTag();root.putInt("DataVersion",SharedConstants.getCurrentVersion().dataVersion().version());root.put("states",states);root.put("shapes",shapes);root.putIntArray("cached_shapes",cached);return root;}

    /**
     * Writes the tag uncompressed through NbtIo.write and replaces any existing file.
     */
    private static void write(CompoundTag root,Path path)throws IOException{try(DataOutputStream out=new DataOutputStream(Files.newOutputStream(path))){NbtIo.write(root,out);}}
    /**
     * Each value becomes a space and 16 hex digits of its raw bits, so Input.number restores it
     * bit for bit, NaN payloads included.
     */
    private static void inputValues(PrintWriter output,double...values){for(double value:values)output.printf(" %016x",Double.doubleToRawLongBits(value));}
    /**
     * A later call in reuse mode rewrites only the two NBT files stored from the first run;
     * inputs.txt is not touched on that path.
     */
    private static void generate(Path directory)throws Exception{if(REUSE&&generated!=null){for(var entry:generated.entrySet())Files.write(directory.resolve(entry.getKey()),entry.getValue());return;}
        // Walks the registry in id order and requires each id to equal its list position, so a
        // list index and a registry id can be used interchangeably. Default states map their
        // encoded block name to their id, and uncached states get -1. Shapes are numbered by
        // instance in first-seen order, while uniqueGrids compares tag contents with the canonical
        // byte removed, so equal geometry held by different instances counts once there.
        ListTag states=new ListTag(),shapes=new ListTag();CompoundTag defaults=new CompoundTag();IdentityHashMap<VoxelShape,Integer>ids=new IdentityHashMap<>();Set<CompoundTag>uniqueGrids=new HashSet<>();int[]cached=new int[Block.BLOCK_STATE_REGISTRY.size()];int cachedStates=0;for(var state:Block.BLOCK_STATE_REGISTRY){int id=states.size();if(Block.BLOCK_STATE_REGISTRY.getId(state)!=id)throw new AssertionError("non-dense states");Tag encodedState=encode(state);states.add(encodedState);if(state==state.getBlock().defaultBlockState())defaults.putInt(((CompoundTag)encodedState).getStringOr("Name",""),id);VoxelShape shape=cached(state);if(shape==null){cached[id]=-1;continue;}cachedStates++;CompoundTag encodedGrid=grid(shape),core=encodedGrid.copy();core.remove("canonical");uniqueGrids.add(core);Integer shapeId=ids.get(shape);if(shapeId==null){shapeId=shapes.size();ids.put(shape,shapeId);shapes.add(encodedGrid);}cached[id]=shapeId;}
        CompoundTag registry=new CompoundTag();registry.putInt("DataVersion",SharedConstants.getCurrentVersion().dataVersion().version());registry.put("states",states);registry.put("defaults",defaults);write(registry,directory.resolve("block-registry.nbt"));
        // Reuses the same states list as the registry file, so positions agree between the two
        // files.
        CompoundTag collision=new CompoundTag();collision.putInt("DataVersion",SharedConstants.getCurrentVersion().dataVersion().version());collision.put("states",states);collision.put("shapes",shapes);collision.putIntArray("cached_shapes",cached);write(collision,directory.resolve("cached-collision.nbt"));
        // Inputs are generated only outside reuse mode; in reuse mode the two NBT files are read
        // back into memory for later calls.
        if(!REUSE)writeInputs(directory,cached);else{generated=new HashMap<>();for(String name:List.of("block-registry.nbt","cached-collision.nbt"))generated.put(name,Files.readAllBytes(directory.resolve(name)));}
        // The queries count is six per cached state, matching the samples that writeInputs emits.
        System.out.printf("HORIZON_COLLISION_RESULT {\"registry_states\":%d,\"cached_states\":%d,\"uncached_states\":%d,\"unique_shapes\":%d,\"unique_grids\":%d,\"queries\":%d}%n",cached.length,cachedStates,cached.length-cachedStates,shapes.size(),uniqueGrids.size(),cachedStates*6);}
    /**
     * The fixed seed makes inputs.txt identical on every run, and the random draws depend on loop
     * order: samples 3 to 5 draw values for min, from and to, and every sample draws for point, so
     * reordering any step shifts all later values. Samples 0 to 2 use a fixed 0.6 by 1.8 by 0.6
     * box whose min sits at offsets -0.6, -0.2 and 0.2 from pos, and a ray from (-1, 0.5, 0.5) to
     * (2, 0.5, 0.5) relative to pos. sample%3 picks the origin, a negative position, or one near
     * plus or minus thirty million.
     */
    private static void writeInputs(Path directory,int[]cached)throws IOException{Random random=new Random(20353413159735118L);try(var input=new PrintWriter(Files.newBufferedWriter(directory.resolve("inputs.txt")))){for(int state=0;state<cached.length;state++){if(cached[state]<0)continue;for(int sample=0;sample<6;sample++){BlockPos pos=switch(sample%3){case 0->BlockPos.ZERO;case 1->new BlockPos(-17,-64,-1);default->new BlockPos(30_000_000,64,-30_000_000);};double[]origin={pos.getX(),pos.getY(),pos.getZ()},min=new double[3],max=new double[3],from=new double[3],to=new double[3],point=new double[3];for(int c=0;c<3;c++){min[c]=origin[c]+(sample<3?-0.6+c*0.4:random.nextDouble()*4-2);max[c]=min[c]+(c==1?1.8:0.6);from[c]=origin[c]+(sample<3?(c==0?-1.0:0.5):random.nextDouble()*3-1);to[c]=origin[c]+(sample<3?(c==0?2.0:0.5):random.nextDouble()*3-1);point[c]=origin[c]+random.nextDouble()*3-1;}
    // Each line holds the state id, three position ints and sixteen hex values: min, max, from,
    // to, point, and then the collide limit, which is 1.0E-8 in sample 4, -1.0E-7 in sample 5 and
    // random in [-2, 2) otherwise.
    input.print(state);input.printf(" %d %d %d",pos.getX(),pos.getY(),pos.getZ());inputValues(input,min);inputValues(input,max);inputValues(input,from);inputValues(input,to);inputValues(input,point);inputValues(input,sample==4?1.0E-8:sample==5?-1.0E-7:random.nextDouble()*4-2);input.println();}}}}

    /**
     * Unlike inputValues, this uses doubleToLongBits, which folds every NaN into one canonical
     * pattern before printing.
     */
    private static void values(PrintWriter writer,String label,double...values){writer.print(label);for(double value:values)writer.printf(" %016x",Double.doubleToLongBits(value));writer.println();}
    /**
     * Prints the min corner and then the max corner.
     */
    private static void box(PrintWriter writer,String label,AABB box){values(writer,label,box.minX,box.minY,box.minZ,box.maxX,box.maxY,box.maxZ);}
    /**
     * A missed ray prints "hit none"; otherwise it prints the face ordinal, 1 if the hit is
     * inside, and the bits of the hit location.
     */
    private static void hit(PrintWriter writer,BlockHitResult result){if(result==null)writer.println("hit none");else{var location=result.getLocation();writer.printf("hit %d %d %016x %016x %016x%n",result.getDirection().ordinal(),result.isInside()?1:0,Double.doubleToLongBits(location.x),Double.doubleToLongBits(location.y),Double.doubleToLongBits(location.z));}}

    /** Parses one line of inputs.txt: ints, then raw IEEE-754 bit patterns. */
    private static final class Input{String[] words;int index;Input(String line){words=line.split(" ");}int integer(){return Integer.parseInt(words[index++]);}double number(){return Double.longBitsToDouble(Long.parseUnsignedLong(words[index++],16));}Vec3 vector(){return new Vec3(number(),number(),number());};}

    /**
     * First writes one block per registry state: the box count, a shape identity number assigned
     * 0, 1, 2 in first-seen order, the canonical and cube flags, the axis extrema, the bounds and
     * the parts. Then replays inputs.txt, reading the fields in the order writeInputs wrote them;
     * only cached states appear there, so the shape lookup is non-null. Collide and findIndex use
     * the shape moved to pos, while clip gets the unmoved shape plus pos. A line with leftover
     * words fails the run, which catches any mismatch in the field layout.
     */
    private static void verify(Path directory,String label)throws Exception{try(var out=new PrintWriter(Files.newBufferedWriter(directory.resolve("vanilla-"+label+".txt")))){IdentityHashMap<VoxelShape,Integer>ids=new IdentityHashMap<>();for(var state:Block.BLOCK_STATE_REGISTRY){VoxelShape shape=cached(state);int id=Block.BLOCK_STATE_REGISTRY.getId(state);if(shape==null){out.printf("state %d uncached%n",id);continue;}var boxes=shape.toAabbs();out.printf("state %d cached %d%n",id,boxes.size());out.printf("identity %d%n",ids.computeIfAbsent(shape,key->ids.size()));out.printf("canonical %b %b%n",shape==Shapes.empty(),shape==Shapes.block());int mask=0;for(var axis:Direction.Axis.values())if(shape.getCoords(axis)instanceof CubePointRange)mask|=1<<axis.ordinal();out.printf("cube %d %d%n",shape instanceof CubeVoxelShape?1:0,mask);values(out,"axis-extrema",shape.min(Direction.Axis.X),shape.min(Direction.Axis.Y),shape.min(Direction.Axis.Z),shape.max(Direction.Axis.X),shape.max(Direction.Axis.Y),shape.max(Direction.Axis.Z));if(shape.isEmpty())out.println("bounds none");else box(out,"bounds",shape.bounds());for(var box:boxes)box(out,"part",box);}try(var input=Files.newBufferedReader(directory.resolve("inputs.txt"))){for(String line;(line=input.readLine())!=null;){Input in=new Input(line);int stateId=in.integer();BlockPos pos=new BlockPos(in.integer(),in.integer(),in.integer());AABB local=new AABB(in.vector(),in.vector());Vec3 from=in.vector(),to=in.vector(),point=in.vector();double limit=in.number();VoxelShape shape=cached(Block.BLOCK_STATE_REGISTRY.byId(stateId));VoxelShape moved=shape.move(pos);values(out,"collide",moved.collide(Direction.Axis.X,local,limit),moved.collide(Direction.Axis.Y,local,limit),moved.collide(Direction.Axis.Z,local,limit));hit(out,shape.clip(from,to,pos));var close=moved.closestPointTo(point);if(close.isEmpty())out.println("closest none");else values(out,"closest",close.get().x,close.get().y,close.get().z);out.printf("index %d %d %d%n",INDEX.invoke(moved,Direction.Axis.X,point.x),INDEX.invoke(moved,Direction.Axis.Y,point.y),INDEX.invoke(moved,Direction.Axis.Z,point.z));if(in.index!=in.words.length)throw new AssertionError("trailing input");}}}}
    /**
     * The first argument is either "generate" or a label for the verification output; the second
     * is the directory that holds all the files.
     */
    public static void main(String[]arguments)throws Exception{Path directory=Path.of(arguments[1]);if(arguments[0].equals("generate"))generate(directory);else verify(directory,arguments[0]);}
}
