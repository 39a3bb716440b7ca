(ns lordenor.core)

(defn -main
  "Greets each arg on a line of its own, or the World when there are none."
  [& args]
  (doseq [name (or args ["World"])]
    (println (str "Hello, " name "!"))))
