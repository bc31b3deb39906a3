package com.bumptech.glide.t.m;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部池用于保存常用的回收对象，以便重复使用，提高性能。
 */

public final class FactoryPools {

    /**
     * 将动态创建item的规则Factory放入池中
     * @param pool 存放item的池
     * @param factory 池中没有item时用于创建新item
     * @param <T> item的类型
     * @return 包装后的池
     */
    private static <T extends Poolable> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory){
        //创建池
        //注意：先取得空的重置器Resetter，再动态创建池
        //这里创建的池是： FactoryPool<T>的池
        return build(pool,factory,emptyResetter());
    }

    /**
     * @param pool 存放item的池
     * @param factory 池中没有item时用于创建新item
     * @param resetter 放回池中时用于重置item
     * @param <T> item的类型
     * @return 包装后的池
     */
    private static <T> Pools.Pool<T> build(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter){
        //用给定的池创建FactoryPool
        return new FactoryPool<>(pool,factory,resetter);
    }


    /**
     * Shared no-op resetter. It keeps no state, so one instance serves every item type.
     */
    private static final Resetter<Object> EMPTY_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(Object object) {

        }
    };

    /**
     * The unchecked cast holds because this resetter ignores its argument.
     */
    private static <T> Resetter<T> emptyResetter(){
        return (Resetter<T>) EMPTY_RESETTER;
    }


    /**
     * 返回指定大小的item的容器。
     * 注意：item要实现Poolable
     * @param size 池的大小
     * @param factory 池中没有item时用于创建新item
     * @param <T> item的类型
     * @return 包装后的池
     */
    public static <T extends Poolable> Pools.Pool<T> threadSafe(int size, Factory<T> factory){
        return build(new Pools.SynchronizedPool<T>(size),factory);
    }


    /**
     * Default capacity of 20 lists.
     */
    public  static <T> Pools.Pool<List<T>> threadSafeList(){
        return threadSafeList(20);
    }


    //返回List池容器
    //list容器，也就是说，这个池可以存放List<T>类型的元素
    public static <T> Pools.Pool<List<T>> threadSafeList(int size){
        //这里先创建的是指定容量的List<T>的池
        //Factory接口创建的是单个List<T>对象
        //Resetter接口在放回池中时清空单个List<T>对象
        return build(
                new Pools.SynchronizedPool<List<T>>(size),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> object) {
                        // Cleared before going back, so every taker gets an empty list.
                        object.clear();
                    }
                }
        );
    }



    /**
     * 包装一个池：取出时池为空则由Factory创建新对象，放回时先由Resetter重置
     * @param <T> item的类型
     */

    private static final class FactoryPool<T> implements Pools.Pool<T>{
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;


        FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter){
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }


        @Override
        public T acquire() {
            T result = pool.acquire();
            // A null from pool means it holds nothing, and only then is the factory asked for a new
            // item.
            if (result == null){
                result = factory.create();
                if (Log.isLoggable("FactoryPools",Log.VERBOSE)){
                    Log.v("FactoryPools","Created new "+result.getClass());
                }
            }

            // Every item that implements Poolable gets false on each take, whether it was reused or new.
            if (result instanceof Poolable){
                ((Poolable) result).getVerifier().setRecycled(false);
            }

            return result;
        }


        @Override
        public boolean release(T instance) {
            // Order on release: the Poolable flag is set to true, then the resetter runs, then the item
            // goes to pool.
            if (instance instanceof Poolable){
                ((Poolable) instance).getVerifier().setRecycled(true);
            }

            resetter.reset(instance);

            // Returns pool's result. The reset has already run even if pool does not keep the item.
            return pool.release(instance);
        }

    }



    public interface Poolable{
        /**
         * 取出和放回池时通过返回的对象标记状态
         * @return 状态对象
         */
        StateVerifier getVerifier();
    }

    /**
     * Marks whether an item is back in the pool (setRecycled(true)) or taken out (setRecycled(false)).
     */
    public interface StateVerifier {
        void setRecycled(boolean isRecycled);
    }

    /**
     * 用于重置 放回池中的单个对象
     * @param <T> 单个对象的类型
     */
    public interface Resetter<T>{
        void reset(T object);
    }

    /**
     * 定义一个接口，用于池中没有对象时创建一个新对象
     * @param <T> 单个对象的类型
     */
    public interface Factory<T>{
        T create();
    }
}
